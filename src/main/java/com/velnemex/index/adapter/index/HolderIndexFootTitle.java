/*
 * Holds the title TextView of a list row, looked up once in the constructor so binding code can
 * set its text without searching the view tree again.
 */
package com.velnemex.index.adapter.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.index.R;

class HolderIndexFootTitle extends RecyclerView.ViewHolder {

    final TextView title;

    public HolderIndexFootTitle(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body1_title);
    }

}
