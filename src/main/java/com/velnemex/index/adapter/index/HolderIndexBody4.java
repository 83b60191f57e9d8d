/*
 * Binds a block of three images, with no title or text, to a list row. The constructor finds the
 * three ImageViews once and gives each a click slot from 0 to 2. setInfo then fills them from the
 * block's content list in the same order, so slot n shows content item n.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.index.R;
import com.velnemex.index.info.InfoIndexBody;
import com.velnemex.index.info.InfoIndexBodyContent;

import java.util.ArrayList;

class HolderIndexBody4 extends HolderIndexBodyBase {

    final ImageView image00;
    final ImageView image01;
    final ImageView image02;

    public HolderIndexBody4(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body4_image00);
        image01 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body4_image01);
        image02 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body4_image02);

        setOnClickListener(image00, 0);
        setOnClickListener(image01, 1);
        setOnClickListener(image02, 2);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();

        // When the list has fewer items than the index, that image is made invisible rather than
        // gone, so the row keeps its spacing.
        setInfoContent(context, listContent, 0, image00);
        setInfoContent(context, listContent, 1, image01);
        setInfoContent(context, listContent, 2, image02);
    }

}
