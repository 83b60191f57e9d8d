/*
 * Binds timeline entries into list rows, each row showing the entry's context text and its time
 * next to a circle marker. The row at layout position 0 gets a green circle and green text, and
 * every later row gets a grey circle and grey text. Which entry is highlighted therefore depends
 * only on the order of the list given to the constructor.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoOrderExpress;

import java.util.List;

public class OrderExpressAdapter extends BaseQuickAdapter<InfoOrderExpress.DataBean, BaseViewHolder> {

    public OrderExpressAdapter(@LayoutRes int layoutResId, @Nullable List<InfoOrderExpress.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoOrderExpress.DataBean item) {

        TextView textContext = helper.getView(R.id.text_context);
        TextView textCircle = helper.getView(R.id.text_circle);
        TextView textTime = helper.getView(R.id.text_time);

        // Layout position 0 is the top row, so the first entry in the data list is highlighted.
        // Both branches set the circle and both text colours, so a recycled row never keeps
        // colours from its previous position.
        if (helper.getLayoutPosition() == 0) {
            textCircle.setBackground(mContext.getResources().getDrawable(R.drawable.circle_greentitle));
            textContext.setTextColor(mContext.getResources().getColor(R.color.wannoo_green));
            textTime.setTextColor(mContext.getResources().getColor(R.color.wannoo_green));
        } else {
            textCircle.setBackground(mContext.getResources().getDrawable(R.drawable.circle_graytitle));
            textContext.setTextColor(mContext.getResources().getColor(R.color.wannoo_grey_text));
            textTime.setTextColor(mContext.getResources().getColor(R.color.wannoo_grey_text));
        }
        textContext.setText(item.getContext());
        textTime.setText(item.getTime());


    }

}
