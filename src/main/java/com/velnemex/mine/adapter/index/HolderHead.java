/*
 * Shows the header row: the user's image, name and a real-name verification badge, or a
 * placeholder image with login prompt text when there is no user. Any tap on the header reports
 * position -1 so the adapter can tell it apart from item rows.
 */
package com.velnemex.mine.adapter.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineIndexUser;

class HolderHead extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView name, state;

    HolderHead(View itemView, final OnHolderClickListener l) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.wannoo_mine_list_head_image);
        name = (TextView) itemView.findViewById(R.id.wannoo_mine_list_head_name);
        state = (TextView) itemView.findViewById(R.id.wannoo_mine_list_head_state);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v, -1);
            }
        });
    }

    public void setInfo(InfoMineIndexUser user) {
        if (user == null) {
            image.setImageResource(R.drawable.wannoo_ic_image_user);
            name.setText("未登录");
            state.setText("请登录");
            state.setBackgroundResource(R.drawable.wannoo_oval_grey_dark);

        } else {
            // The image is loaded through ToolsImage.loaderUser with the view's own context.
            ToolsImage.loaderUser(image.getContext(), user.getImage(), image);

            name.setText(user.getName());

            boolean isState = user.isState();
            // The badge reads as verified or unverified, and its background drawable switches with
            // isState.
            state.setText((isState ? "已" : "未") + "实名");
            state.setBackgroundResource(isState ? R.drawable.wannoo_oval_green : R.drawable.wannoo_oval_grey_dark);
        }
    }

}
