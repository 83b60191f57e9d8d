/*
 * Holds a row with a single title TextView, looked up once by id so callers can set its text
 * directly.
 */
package com.velnemex.index.adapter.index;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.index.R;

class HolderIndexFootMore extends RecyclerView.ViewHolder {

    final TextView title;

    public HolderIndexFootMore(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.wannoo_list_index_body1_title);
    }

}
