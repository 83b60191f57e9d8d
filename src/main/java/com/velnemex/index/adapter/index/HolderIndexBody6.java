/*
 * Binds a titled block of three product cells, plus a "more" control. Each cell shows an image, a
 * name, a price with a unit and an older market price. Each cell's whole layout reports its slot
 * (0, 1 or 2) on click, and the more control reports clickMore. setInfo sets the title, then
 * passes content items 0 to 2 to the four-view overload in HolderIndexBodyBase. That overload
 * formats the price with a styled unit and builds the market-price label.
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

class HolderIndexBody6 extends HolderIndexBodyBase {

    final TextView title;

    final ImageView image00;
    final TextView name00;
    final TextView money00;
    final TextView old00;

    final ImageView image10;
    final TextView name10;
    final TextView money10;
    final TextView old10;

    final ImageView image20;
    final TextView name20;
    final TextView money20;
    final TextView old20;

    public HolderIndexBody6(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_title);

        setOnClickListener(itemView, R.id.wannoo_list_index_body6_layout00, 0);
        image00 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body6_image00);
        name00 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_name00);
        money00 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_money00);
        old00 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_old00);

        setOnClickListener(itemView, R.id.wannoo_list_index_body6_layout10, 1);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body6_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_money10);
        old10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_old10);

        setOnClickListener(itemView, R.id.wannoo_list_index_body6_layout20, 2);
        image20 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body6_image20);
        name20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_name20);
        money20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_money20);
        old20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body6_old20);

        // The more control passes clickMore instead of a slot index, so its value stays apart from
        // slots 0 to 2.
        setOnClickListener(itemView, R.id.wannoo_list_index_body6_more, clickMore);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();

        // Both price lines appear only for items whose link type is 1; other items keep their
        // image and name but show neither price. A list of one item leaves cells 10 and 20 with an
        // invisible image and name, and removes both of their price lines from layout.
        setInfoContent(context, listContent, 0, image00, name00, money00, old00);
        setInfoContent(context, listContent, 1, image10, name10, money10, old10);
        setInfoContent(context, listContent, 2, image20, name20, money20, old20);
    }

}
