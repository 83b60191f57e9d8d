/*
 * Lists payment options; each row shows a title and an icon taken from an InfoPayList entry.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoPayList;

import java.util.List;

public class Buy9580OrderPayAdapter extends BaseQuickAdapter<InfoPayList, BaseViewHolder> {

    public Buy9580OrderPayAdapter(@LayoutRes int layoutResId, @Nullable List<InfoPayList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoPayList item) {
        helper.setText(R.id.buy9580_pay_title, item.getPayTitle());
        // getPayImage is used as a drawable resource id, not as an image address.
        helper.setImageResource(R.id.buy9580_pay_image, item.getPayImage());
    }
}
