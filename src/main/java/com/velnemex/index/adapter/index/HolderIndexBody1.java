/*
 * Binds a titled content block of three image tiles. The constructor registers each tile with a
 * content index, and setInfo fills the title and the same three indexes from the block's content
 * list, so a tap reports the index of the item drawn in that tile.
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

class HolderIndexBody1 extends HolderIndexBodyBase {

    final TextView title;
    final ImageView image00;
    final ImageView image01;
    final ImageView image11;

    public HolderIndexBody1(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body1_title);
        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body1_image00);
        image01 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body1_image01);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body1_image11);

        // Indexes 0, 1 and 2 must match the setInfoContent calls in setInfo, because onBodyClick
        // looks up the tapped item by this index.
        setOnClickListener(image00, 0);
        setOnClickListener(image01, 1);
        setOnClickListener(image11, 2);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();
        setInfoContent(context, listContent, 0, image00);
        setInfoContent(context, listContent, 1, image01);
        setInfoContent(context, listContent, 2, image11);
    }
}
