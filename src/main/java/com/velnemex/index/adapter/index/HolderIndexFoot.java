/*
 * Binds a single product row from InfoIndexFoot data, showing its image, name and price. A tap
 * reports the row's position, read at tap time, to the listener. The two-argument setInfo also
 * toggles price visibility and gives rows at odd positions a left margin of 1 pixel. The
 * one-argument setInfo fills only the image, name and price.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.index.R;
import com.velnemex.index.info.InfoIndexFoot;

class HolderIndexFoot extends RecyclerView.ViewHolder {

    private final OnIndexHolderClickListener mListener;

    private final ImageView image;
    private final TextView name;
    private final TextView money;

    HolderIndexFoot(View itemView, OnIndexHolderClickListener l) {
        super(itemView);
        mListener = l;

        image = (ImageView) itemView.findViewById(R.id.wannoo_list_index_foot_image);
        name = (TextView) itemView.findViewById(R.id.wannoo_list_index_foot_name);
        money = (TextView) itemView.findViewById(R.id.wannoo_list_index_foot_money);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFootClick(itemView.getContext(), getLayoutPosition());
            }
        });
    }

    public void setInfo(boolean isShowFootPrice, InfoIndexFoot info) {
        // Position 3 gets a leftMargin of 1. Position 2 skips this block, so its layout params are
        // not touched here.
        if (ToolsText.isOdd(getLayoutPosition())) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.leftMargin = 1;
            itemView.setLayoutParams(layoutParams);
        }
        Context context = itemView.getContext();
        ToolsImage.loader(context, info.getGoods_tbimage(), image);
        name.setText(info.getGoods_name());
        money.setText(info.getGoods_price());
        // The price text is always set above; only its visibility follows isShowFootPrice.
        money.setVisibility(isShowFootPrice ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the margin and the price's visibility as they are and fills only the three views.
     */
    public void setInfo(InfoIndexFoot info) {
        Context context = itemView.getContext();
        ToolsImage.loader(context, info.getGoods_tbimage(), image);
        name.setText(info.getGoods_name());
        money.setText(info.getGoods_price());
    }

}
