/*
 * Holds one hint row in a RecyclerView list. The constructor finds the hint TextView and attaches
 * a click handler to the whole row, and setData changes only the text shown.
 */
package com.velnemex.base.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.adapter.iface.OnItemListener;

public class HolderHint extends RecyclerView.ViewHolder {

    private final TextView textHint;

    public HolderHint(View view, final OnItemListener listener) {
        super(view);
        textHint = (TextView) view.findViewById(R.id.wannoo_list_hint);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reports position -1 and null data, because the row carries no list item.
                listener.click(v, -1, null);
            }
        });
    }

    public void setData(String data) {
        textHint.setText(data);
    }
}
