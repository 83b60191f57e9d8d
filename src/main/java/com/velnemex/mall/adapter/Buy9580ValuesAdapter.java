/*
 * Shows the value chips of one spec group and highlights a single chip: the one whose layout
 * position matches the index stored by setSelector.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsDetail;

import java.util.List;

public class Buy9580ValuesAdapter extends BaseQuickAdapter<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean, BaseViewHolder> {

    /**
     * Index of the highlighted chip. At -1 no row matches, so nothing is highlighted until
     * setSelector is called.
     */
    private int position = -1;

    public Buy9580ValuesAdapter(@LayoutRes int layoutResId, @Nullable List<InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoGoodsDetail.GoodsBean.SpecTextBean.ValuesBean item) {
        TextView buy9580Values = helper.getView(R.id.buy9580_values);
        buy9580Values.setText(item.getSpec_val_text());

        // Both branches set the background and the text color, so a recycled chip loses the
        // highlight of a previously selected value.
        if (helper.getLayoutPosition() == position) {
            buy9580Values.setBackground(mContext.getResources().getDrawable(R.drawable.selector_theme_tran_bg2));
            buy9580Values.setTextColor(mContext.getResources().getColor(R.color.wannoo_white));
        } else {
            buy9580Values.setBackground(mContext.getResources().getDrawable(R.drawable.selector_theme_tran_bg1));
            buy9580Values.setTextColor(mContext.getResources().getColor(R.color.wannoo_grey_text));
        }
    }

    /**
     * Redraws all chips, which moves the highlight from the old index to the new one in a single
     * pass.
     */
    public void setSelector(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
}
