/*
 * Store tab fragment whose init wires a pull-to-refresh that at once stops its spinner and a money
 * button that only shows a toast.
 */
package com.velnemex.store;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.velnemex.base.BaseFragment;
import com.velnemex.base.tools.ToolsToast;

public class StoreFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_store;
    }

    @Override
    protected void init() {

        // The swipe layout and the button are looked up in inflate, the view provided by
        // BaseFragment.
        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_store_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Nothing is reloaded; clearing the flag just ends the spinner the pull started.
                mSwipe.setRefreshing(false);


            }
        });

        inflate.findViewById(R.id.wannoo_store_money_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's only effect is this toast.
                ToolsToast.showToast("Testy");
            }
        });
    }
}
