/*
 * Binds one goods entry inside an after-sales order row: price, name, SKU text, quantity and
 * thumbnail. Buy9580RefundIndexAdapter creates one of these for each outer row it binds and gives
 * it that order's goods list.
 */
package com.callalio.mallcenter.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.callalio.mallcenter.R;
import com.callalio.mallcenter.info.Buy9580InfoRefundIndex;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.ToolsImage;

import java.util.List;

public class Buy9580RefundGoodAdapter extends BaseQuickAdapter<Buy9580InfoRefundIndex.GoodsListBean, BaseViewHolder> {

    public Buy9580RefundGoodAdapter(@LayoutRes int layoutResId, @Nullable List<Buy9580InfoRefundIndex.GoodsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Buy9580InfoRefundIndex.GoodsListBean item) {
        // The currency prefix and the price are joined as plain strings with no formatting or
        // rounding.
        helper.setText(R.id.buy9580_price,BaseApplication.CURRENCY + item.getGoods_price());
        helper.setText(R.id.buy9580_name,item.getGoods_name());
        helper.setText(R.id.buy9580_sku,item.getSku_text());
        // The quantity shows after a literal "X", so a count of 2 shows as "X2".
        helper.setText(R.id.buy9580_num,"X"+item.getGoods_num());

        ImageView buy9580TabImage = helper.getView(R.id.buy9580_tab_image);
        ToolsImage.loader(mContext,item.getGoods_tbimage(),buy9580TabImage);
    }
}
