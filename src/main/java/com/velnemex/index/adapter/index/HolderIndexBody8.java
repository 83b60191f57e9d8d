/*
 * Binds a block with a title and subtitle above four product cells named 10, 11, 20 and 21, plus a
 * "more" control. Each cell shows an image, a name and a price. The cells map, in that order, to
 * click slots 0 to 3 and to content items 0 to 3. setInfo fills the headings first, then the four
 * cells through the three-view overload in HolderIndexBodyBase. That overload shows or hides each
 * part depending on whether the item exists and on its link type.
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

class HolderIndexBody8 extends HolderIndexBodyBase {

    final TextView title;
    final TextView subtitle;

    final ImageView image10;
    final TextView name10;
    final TextView money10;

    final ImageView image11;
    final TextView name11;
    final TextView money11;

    final ImageView image20;
    final TextView name20;
    final TextView money20;

    final ImageView image21;
    final TextView name21;
    final TextView money21;

    public HolderIndexBody8(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_title);
        subtitle = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_subtitle);

        // Clicks go to the enclosing cell layout. The index passed here must match the content
        // index setInfo uses for the same cell, or a tap would report a different item than the
        // one shown.
        setOnClickListener(itemView, R.id.wannoo_list_index_body8_layout10, 0);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body8_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_money10);

        setOnClickListener(itemView, R.id.wannoo_list_index_body8_layout11, 1);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body8_image11);
        name11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_name11);
        money11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_money11);

        setOnClickListener(itemView, R.id.wannoo_list_index_body8_layout20, 2);
        image20 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body8_image20);
        name20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_name20);
        money20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_money20);

        setOnClickListener(itemView, R.id.wannoo_list_index_body8_layout21, 3);
        image21 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body8_image21);
        name21 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_name21);
        money21 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body8_money21);

        setOnClickListener(itemView, R.id.wannoo_list_index_body8_more, clickMore);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        subtitle.setText(bodyInfo.getBlock_subname());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();

        // With three content items, cell 21 gets an invisible image and name and a gone price,
        // while the other three cells fill normally.
        setInfoContent(context, listContent, 0, image10, name10, money10);
        setInfoContent(context, listContent, 1, image11, name11, money11);
        setInfoContent(context, listContent, 2, image20, name20, money20);
        setInfoContent(context, listContent, 3, image21, name21, money21);
    }

}
