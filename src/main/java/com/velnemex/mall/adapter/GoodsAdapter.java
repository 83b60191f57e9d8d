/*
 * Binds the goods of an order's details into rows with a loaded image, name, quantity, spec text
 * and price. All values are shown as the entry's strings, with no currency prefix.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoOrderInfo;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<InfoOrderInfo.GoodsBean, BaseViewHolder> {

    public GoodsAdapter(@LayoutRes int layoutResId, @Nullable List<InfoOrderInfo.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoOrderInfo.GoodsBean item) {
        // A row reused for another entry starts a new load for that entry's image through
        // ToolsImage.
        ImageView tbImage = helper.getView(R.id.image_tb_image);
        ToolsImage.loader(mContext, item.getGoods_img(), tbImage);

        helper.setText(R.id.text_price, item.getGoods_price());
        helper.setText(R.id.text_name, item.getGoods_name());
        helper.setText(R.id.text_num, item.getGoods_num());
        helper.setText(R.id.text_sku, item.getSku_text());
        helper.setText(R.id.text_status, item.getGoods_price());
    }
}
