/*
 * Binds a block with a title and subtitle above five product cells named 10, 11, 20, 21 and 22,
 * plus a "more" control. Each cell shows an image, a name and a price. In that order, the cells
 * report click slots 0 to 4 and receive content items 0 to 4. setInfo sets the title and subtitle,
 * then hands each cell to the three-view overload in HolderIndexBodyBase. That overload loads the
 * image, sets the name, and shows a currency-prefixed price only for items whose link type is 1.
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

class HolderIndexBody9 extends HolderIndexBodyBase {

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

    final ImageView image22;
    final TextView name22;
    final TextView money22;

    public HolderIndexBody9(View itemView, OnIndexHolderClickListener l) {
        super(itemView, l);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_title);
        subtitle = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_subtitle);

        // Each cell's click slot is fixed here, while the content it shows is picked by index in
        // setInfo. Both sequences run 0 to 4 in the same cell order and must be changed together.
        setOnClickListener(itemView, R.id.wannoo_list_index_body9_layout10, 0);
        image10 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body9_image10);
        name10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_name10);
        money10 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_money10);

        setOnClickListener(itemView, R.id.wannoo_list_index_body9_layout11, 1);
        image11 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body9_image11);
        name11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_name11);
        money11 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_money11);

        setOnClickListener(itemView, R.id.wannoo_list_index_body9_layout20, 2);
        image20 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body9_image20);
        name20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_name20);
        money20 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_money20);

        setOnClickListener(itemView, R.id.wannoo_list_index_body9_layout21, 3);
        image21 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body9_image21);
        name21 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_name21);
        money21 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_money21);

        setOnClickListener(itemView, R.id.wannoo_list_index_body9_layout22, 4);
        image22 = (ImageView) itemView.findViewById(R.id.wannoo_list_index_body9_image22);
        name22 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_name22);
        money22 = (TextView) itemView.findViewById(R.id.wannoo_list_index_body9_money22);

        // The more control reports clickMore rather than a slot, a value outside 0 to 4.
        setOnClickListener(itemView, R.id.wannoo_list_index_body9_more, clickMore);
    }

    public void setInfo(InfoIndexBody bodyInfo) {
        title.setText(bodyInfo.getBlock_name());
        subtitle.setText(bodyInfo.getBlock_subname());
        Context context = itemView.getContext();
        ArrayList<InfoIndexBodyContent> listContent = bodyInfo.getContent();

        // A block with more than five items shows only the first five. A block with two items
        // fills cells 10 and 11. The other three cells keep their space but hide their image and
        // name, while their prices are removed from layout.
        setInfoContent(context, listContent, 0, image10, name10, money10);
        setInfoContent(context, listContent, 1, image11, name11, money11);
        setInfoContent(context, listContent, 2, image20, name20, money20);
        setInfoContent(context, listContent, 3, image21, name21, money21);
        setInfoContent(context, listContent, 4, image22, name22, money22);
    }

}
