/*
 * Binds a list of plain strings, one refund step per row, by writing each string into the row's
 * text view; the row layout is passed in by the caller.
 */
package com.callalio.mallcenter.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.callalio.mallcenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One line of the refund detail per step text.
 */
public class Buy9580RefundDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Buy9580RefundDetailAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.buy9580_refund_detail_text, item);
    }
}
