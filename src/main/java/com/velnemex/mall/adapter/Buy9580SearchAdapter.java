/*
 * Binds search results into rows with a name, the current price, a struck-through old price and a
 * thumbnail loaded through ToolsImage.
 */
package com.velnemex.mall.adapter;

import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoSearch;

import java.util.List;

public class Buy9580SearchAdapter extends BaseQuickAdapter<InfoSearch, BaseViewHolder> {

    public Buy9580SearchAdapter(@LayoutRes int layoutResId, @Nullable List<InfoSearch> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoSearch item) {

        // Prices are shown exactly as the entry's strings. No currency prefix is added here,
        // unlike in the cart and order-confirm rows.
        helper.setText(R.id.buy9580_dbgd_price, item.getDbgd_price());

        helper.setText(R.id.buy9580_dbgd_name, item.getDbgd_name());

        TextView buy9580DbgdOldPrice = helper.getView(R.id.buy9580_dbgd_old_price);
        // setFlags replaces all paint flags with the strike-through flag alone, so anti-aliasing
        // is turned back on afterwards. Both steps run on every bind, so recycled rows keep the
        // strike.
        buy9580DbgdOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        buy9580DbgdOldPrice.setText(item.getDbgd_old_price());
        buy9580DbgdOldPrice.getPaint().setAntiAlias(true);

        ImageView buy9580DbgdTbImage = helper.getView(R.id.buy9580_dbgd_tb_image);
        ToolsImage.loader(mContext, item.getDbgd_tbimage(), buy9580DbgdTbImage);
    }
}
