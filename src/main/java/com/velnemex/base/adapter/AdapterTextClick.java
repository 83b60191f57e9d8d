/*
 * A generic list of single-text rows whose rendering and tap handling both belong to the caller's
 * OnTextItemListener. On bind the adapter hands the row's TextView and item to setText. On tap it
 * passes the view, the position and the item to click, so the adapter needs nothing from E.
 */
package com.velnemex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTextClick<E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<E> mList = new ArrayList<>();
    private OnTextItemListener<E> mListener;

    /**
     * Callers implement both methods: setText fills a row's text, and click handles its tap.
     */
    public interface OnTextItemListener<V> {
        void setText(TextView view, V e);

        void click(View view, int position, V e);
    }

    public AdapterTextClick(OnTextItemListener listener) {
        mListener = listener;
    }

    public void setData(List<E> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        // A null list leaves the adapter with no rows.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_text_click, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;

        E e = mList.get(position);
        // The adapter never sets the text itself. Since views are recycled, setText must fully
        // overwrite what an earlier item left.
        mListener.setText(holder.text, e);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        final TextView text;

        public Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.wannoo_list_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the current order of mList.
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }
    }
}
