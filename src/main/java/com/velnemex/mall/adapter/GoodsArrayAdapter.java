/*
 * Binds each goods entry of an order-list item into a row with a thumbnail, name, quantity, spec
 * text and price, shown as the entry's own strings. It fills the same view ids as the order-detail
 * goods rows but reads from InfoOrderListIndex.GoodsListBean.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoOrderListIndex;

import java.util.List;

public class GoodsArrayAdapter extends BaseQuickAdapter<InfoOrderListIndex.GoodsListBean, BaseViewHolder> {

    public GoodsArrayAdapter(@LayoutRes int layoutResId, @Nullable List<InfoOrderListIndex.GoodsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoOrderListIndex.GoodsListBean item) {
        ImageView tbImage = helper.getView(R.id.image_tb_image);
        // The thumbnail comes from getGoods_tbimage, whereas the order-detail goods rows use
        // getGoods_img.
        ToolsImage.loader(mContext, item.getGoods_tbimage(), tbImage);

        helper.setText(R.id.text_price, item.getGoods_price());
        helper.setText(R.id.text_name, item.getGoods_name());
        helper.setText(R.id.text_num, item.getGoods_num());
        helper.setText(R.id.text_sku, item.getSku_text());
        helper.setText(R.id.text_status, item.getGoods_price());
    }
}
