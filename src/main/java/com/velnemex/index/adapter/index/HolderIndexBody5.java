/*
 * Binds a titled block made of one large image and three product cells, each with an image, a name
 * and a price, plus a "more" control. The constructor wires the clicks: the large image reports
 * slot 0, the three cell layouts report slots 1 to 3, and the more control reports clickMore.
 * setInfo sets the title from the block, then fills content items 0 to 3 into those same slots, so
 * a click slot and the content item it shows always match.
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

class HolderIndexBody5 extends HolderIndexBodyBase {

    final TextView title;
    final ImageView image00;

    final ImageView image10;
    final TextView name10;
    final TextView money10;

    final ImageView image11;
    final TextView name11;
    final TextView money11;

    final ImageView image12;
    final TextView name12;
    final TextView money12;

    public HolderIndexBody5(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_title);
        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image00);
        setOnClickListener(image00, 0);

        // The whole cell layout takes the click, not just its image, so tapping the name or price
        // also reports slot 1.
        setOnClickListener(itemView, R.id.wannoo_list_index_body5_layout10, 1);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money10);

        setOnClickListener(itemView, R.id.wannoo_list_index_body5_layout11, 2);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image11);
        name11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_name11);
        money11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money11);

        setOnClickListener(itemView, R.id.wannoo_list_index_body5_layout12, 3);
        image12 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body5_image12);
        name12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_name12);
        money12 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body5_money12);

        setOnClickListener(itemView, R.id.wannoo_list_index_body5_more, clickMore);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();

        setInfoContent(context, listContent, 0, image00);
        // With a list of two items, slots 0 and 1 are filled. Cells 11 and 12 then turn their
        // image and name invisible and their price gone.
        setInfoContent(context, listContent, 1, image10, name10, money10);
        setInfoContent(context, listContent, 2, image11, name11, money11);
        setInfoContent(context, listContent, 3, image12, name12, money12);
    }

}
