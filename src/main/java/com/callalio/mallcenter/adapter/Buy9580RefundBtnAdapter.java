/*
 * Binds each button entry of a refund detail to a row by writing its button text into the
 * buy9580_refund_btn view; no other field of the entry is shown, and this adapter sets no click
 * handling.
 */
package com.callalio.mallcenter.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.info.Buy9580InfoRefundDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Buy9580RefundBtnAdapter extends BaseQuickAdapter<Buy9580InfoRefundDetail.BtnsBean, BaseViewHolder> {

    public Buy9580RefundBtnAdapter(@LayoutRes int layoutResId, @Nullable List<Buy9580InfoRefundDetail.BtnsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundDetail.BtnsBean item) {
        helper.setText(R.id.buy9580_refund_btn,item.getBtntext());
    }
}
