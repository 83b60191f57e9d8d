/*
 * Shows collected goods as rows with an image loaded through ToolsImage, the goods name and the
 * price.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoCollectionIndex;

import java.util.List;

public class CollectionIndexAdapter extends BaseQuickAdapter<InfoCollectionIndex, BaseViewHolder> {

    public CollectionIndexAdapter(@LayoutRes int layoutResId, @Nullable List<InfoCollectionIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoCollectionIndex item) {
        ImageView GoodsImg = helper.getView(R.id.image_goods_image);
        ToolsImage.loader(mContext, item.getGoods_img(), GoodsImg);

        TextView GoodsName = helper.getView(R.id.text_goods_name);
        GoodsName.setText(item.getGoods_name());

        TextView GoodsPrice = helper.getView(R.id.text_goods_price);
        // The price string is shown as stored. No currency prefix is added, unlike in the cart and
        // order-confirm rows, which prepend BaseApplication.CURRENCY.
        GoodsPrice.setText(item.getPrice());
    }
}
