/*
 * Binds a block with a title and subtitle above three product cells, plus a "more" control. Each
 * cell shows an image, a name and a price. The constructor wires each cell layout to click slots 0
 * to 2 and the more control to clickMore. setInfo sets both headings from the block and fills
 * content items 0 to 2 in that order. No leading large image is shown, so slot numbering starts at
 * the first cell and each click slot equals its content index.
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

class HolderIndexBody7 extends HolderIndexBodyBase {

    final TextView title;
    final TextView subtitle;

    final ImageView image10;
    final TextView name10;
    final TextView money10;

    final ImageView image11;
    final TextView name11;
    final TextView money11;

    final ImageView image12;
    final TextView name12;
    final TextView money12;

    public HolderIndexBody7(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_title);
        subtitle = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_subtitle);

        // This slot index must stay equal to the content index setInfo uses for cell 10, or a tap
        // would report a different item than the one shown.
        setOnClickListener(itemView, R.id.wannoo_list_index_body7_layout10, 0);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body7_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money10);

        setOnClickListener(itemView, R.id.wannoo_list_index_body7_layout11, 1);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body7_image11);
        name11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_name11);
        money11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money11);

        setOnClickListener(itemView, R.id.wannoo_list_index_body7_layout12, 2);
        image12 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body7_image12);
        name12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_name12);
        money12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body7_money12);

        setOnClickListener(itemView, R.id.wannoo_list_index_body7_more, clickMore);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        subtitle.setText(bodyInfo.getBlock_subname());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();

        // A cell's price shows only when its item's link type is 1. The text is
        // BaseApplication.CURRENCY followed by the item's price, so a price of "12" becomes
        // CURRENCY + "12".
        setInfoContent(context, listContent, 0, image10, name10, money10);
        setInfoContent(context, listContent, 1, image11, name11, money11);
        setInfoContent(context, listContent, 2, image12, name12, money12);
    }

}
