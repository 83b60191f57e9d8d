/*
 * Shows the name of each InfoCustomer category in a RecyclerView row. BaseQuickAdapter inflates
 * the given layout and calls convert for each row, and convert only sets the text_name view.
 */
package com.callalio.customer.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.callalio.customer.Info.InfoCustomer;
import com.callalio.customer.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Use   购物中心分类搜索分类
 */
public class CustomerCategoryAdapter extends BaseQuickAdapter<InfoCustomer,BaseViewHolder>{

    /**
     * The layout passed in must contain a view with id text_name, because convert writes to it on
     * every row.
     */
    public CustomerCategoryAdapter( @LayoutRes int layoutResId,@Nullable List<InfoCustomer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCustomer item) {
        helper.setText(R.id.text_name,item.getName());
    }
}
