/*
 * Lays out an AdapterCreditEdit in a three-column grid under a pull-to-refresh layout, with a text
 * button that toggles the adapter between view and edit modes. The adapter owns the mode flag.
 * Each click reads the flag, flips it, and updates the swipe, the button label and its icon to
 * match.
 */
package com.velnemex.credit;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.BaseFragment;
import com.velnemex.credit.adapter.AdapterCreditEdit;

/**
 * 我的信用卡列表编辑
 */
public class CreditEditFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_credit_edit;
    }

    @Override
    protected void init() {
        initView();
    }

    private void initView() {
        final TextView textEdit = (TextView) inflate.findViewById(R.id.wannoo_credit_edit_edit);

        final SwipeRefreshLayout mSwipe = initSwipe(inflate, R.id.wannoo_credit_edit_swipe);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does no loading: the spinner is stopped as soon as the pull completes.
                mSwipe.setRefreshing(false);
            }
        });

        RecyclerView mRecycler = (RecyclerView) inflate.findViewById(R.id.wannoo_credit_edit_recycler);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        mRecycler.setLayoutManager(manager);
        final AdapterCreditEdit mAdapter = new AdapterCreditEdit();
        mRecycler.setAdapter(mAdapter);

        // Loaded once, outside the listener, so every toggle back to view mode reuses the same
        // drawable.
        final Drawable editDrawable = getResources().getDrawable(R.drawable.wannoo_credit_index_edit);
        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEdit is the mode this click turns on. The swipe, the label and the icon are
                // set from it, and the adapter is switched last.
                boolean isEdit = !mAdapter.isEdit();
                // Pull-to-refresh is off while editing and comes back on when editing ends.
                mSwipe.setEnabled(!isEdit);
                textEdit.setText(isEdit ? "完成" : "编辑");
                // While editing, the left icon is removed by passing null; leaving edit mode puts
                // editDrawable back.
                textEdit.setCompoundDrawablesWithIntrinsicBounds(isEdit ? null : editDrawable, null, null, null);
                mAdapter.setEdit(isEdit);
            }
        });
    }

}
