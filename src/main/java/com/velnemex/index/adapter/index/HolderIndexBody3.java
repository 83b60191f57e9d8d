/*
 * Binds a block of one image tile with no title: the tile is registered as content index 0 and
 * setInfo draws content item 0 into it, so a tap opens that item.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnemex.index.R;
import com.velnemex.index.info.InfoIndexBody;
import com.velnemex.index.info.InfoIndexBodyContent;

import java.util.ArrayList;

class HolderIndexBody3 extends HolderIndexBodyBase {

    final ImageView image00;

    public HolderIndexBody3(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body3_image00);

        setOnClickListener(image00, 0);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();
        setInfoContent(context, listContent, 0, image00);
    }
}
