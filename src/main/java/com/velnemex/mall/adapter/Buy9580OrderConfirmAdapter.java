/*
 * Binds each goods entry of an order confirmation into a row with a loaded thumbnail, name, spec
 * and a currency-prefixed price. The quantity view of the row layout is kept hidden.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoOrderConfirm;

import java.util.List;

public class Buy9580OrderConfirmAdapter extends BaseQuickAdapter<InfoOrderConfirm.GoodsBean, BaseViewHolder> {

    public Buy9580OrderConfirmAdapter(@LayoutRes int layoutResId, @Nullable List<InfoOrderConfirm.GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoOrderConfirm.GoodsBean item) {
        ImageView tbImage = helper.getView(R.id.image_tb_image);
        ToolsImage.loader(mContext, item.getDbgd_tbimage(), tbImage);

        helper.setText(R.id.text_price, BaseApplication.CURRENCY + item.getPrice());
        helper.setText(R.id.text_name, item.getDbgd_name());
        helper.setText(R.id.text_sku, item.getSpec());
        // The quantity is hidden on every bind, so no row of this list shows it, even when the
        // view is recycled.
        helper.setVisible(R.id.text_num, false);
    }
}
