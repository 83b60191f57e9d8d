/*
 * Shows one menu item row: an image loaded from a URL, a title, a hint text and one of two divider
 * lines. Taps on the row layout go to the adapter's listener with a list index rather than an
 * adapter position.
 */
package com.velnemex.mine.adapter.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineIndexItem;

class Holder extends RecyclerView.ViewHolder {
    private final View line0, line1;
    private final ImageView image;
    private final TextView name, hint;

    Holder(View itemView, final OnHolderClickListener l) {
        super(itemView);
        line0 = itemView.findViewById(R.id.wannoo_list_mine_line0);
        line1 = itemView.findViewById(R.id.wannoo_list_mine_line1);
        image = (ImageView) itemView.findViewById(R.id.wannoo_list_mine_image);
        name = (TextView) itemView.findViewById(R.id.wannoo_list_mine_name);
        hint = (TextView) itemView.findViewById(R.id.wannoo_list_mine_hint);

        // Only the inner layout gets the click listener, not the whole item view.
        itemView.findViewById(R.id.wannoo_list_mine_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 减去头部所占的位置
                l.onClick(v, getLayoutPosition() - 1);
            }
        });
    }

    public void setInfo(InfoMineIndexItem info) {
        // A null item leaves the views showing whatever they held before.
        if (info != null) {
            boolean isSpace = info.getSpace();
            // Exactly one divider is visible: line0 when the item is flagged as a space, line1
            // otherwise.
            line0.setVisibility(isSpace ? View.VISIBLE : View.GONE);
            line1.setVisibility(!isSpace ? View.VISIBLE : View.GONE);
            ToolsImage.loader(info.getTitle_img(), image);
            name.setText(info.getTitle());
            setHint(info.getRemark());
        }
    }

    public void setHint(String hintStr) {
        hint.setText(hintStr);
    }

}
