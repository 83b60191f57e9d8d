/*
 * List-screen base that sets a shared layout in onCreate and exposes its pull-to-refresh
 * container, recycler view and empty-state text to subclasses. Subclasses can use these after
 * super.onCreate and toggle the empty text with the helpers below.
 */
package com.velnemex.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/******************************************************************************
 * 列表activity基类
 ******************************************************************************/
public class BaseRecyclerActivity extends BaseActivity {

    protected SwipeRefreshLayout mSwipe;
    protected RecyclerView mRecycler;
    private TextView mTextEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wannoo_activity_base_recycler);

        this.mSwipe = this.initSwipe(R.id.wannoo_base_recycler_swipe);

        this.mRecycler = (RecyclerView) this.findViewById(R.id.wannoo_base_recycler_recycler);

        this.mTextEmpty = (TextView) this.findViewById(R.id.wannoo_base_recycler_empty);
    }

    protected void setEmptyHint(String str) {
        // Setting the text also shows it; hideEmptyHint must be called once data arrives.
        this.mTextEmpty.setText(str);
        this.showEmptyHint();
    }

    protected void showEmptyHint() {
        this.mTextEmpty.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyHint() {
        // INVISIBLE keeps the text's space in the layout, unlike GONE.
        this.mTextEmpty.setVisibility(View.INVISIBLE);
    }
}
