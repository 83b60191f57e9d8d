/*
 * Binds a titled content block of four image tiles. Each tile is registered with content index 0
 * to 3, and setInfo draws content items 0 to 3 into the same tiles, so the index a tap reports is
 * the item shown there.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.index.R;
import com.velnemex.index.info.InfoIndexBody;
import com.velnemex.index.info.InfoIndexBodyContent;

import java.util.ArrayList;

class HolderIndexBody2 extends HolderIndexBodyBase {

    final TextView title;
    final ImageView image00;
    final ImageView image01;
    final ImageView image10;
    final ImageView image11;

    public HolderIndexBody2(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body2_title);
        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body2_image00);
        image01 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body2_image01);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body2_image10);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body2_image11);

        // image10 and image11 take indexes 2 and 3, in the same order as setInfo; changing one
        // order without the other makes a tap open a different item than the one shown.
        setOnClickListener(image00, 0);
        setOnClickListener(image01, 1);
        setOnClickListener(image10, 2);
        setOnClickListener(image11, 3);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();
        setInfoContent(context, listContent, 0, image00);
        setInfoContent(context, listContent, 1, image01);
        setInfoContent(context, listContent, 2, image10);
        setInfoContent(context, listContent, 3, image11);
    }
}
