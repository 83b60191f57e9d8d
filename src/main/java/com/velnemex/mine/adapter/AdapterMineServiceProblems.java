/*
 * Lists help questions as plain title rows and reports a tapped row to an OnItemListener with its
 * position and item. setData replaces the contents in one step and redraws all rows, and there is
 * one view type.
 */
package com.velnemex.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineServiceListProblem;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineServiceProblems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;

    private ArrayList<InfoMineServiceListProblem> mList;

    public AdapterMineServiceProblems(OnItemListener listener) {
        mListener = listener;
        mList = new ArrayList<>();
    }

    /**
     * The list must not be null, since ArrayList.addAll throws on null. Old items are cleared
     * first, so each call replaces the contents and never appends.
     */
    public void setData(List<InfoMineServiceListProblem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_mine_service_problems, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InfoMineServiceListProblem data = mList.get(position);

        Holder holder = (Holder) viewHolder;
        holder.setData(data);
    }

    @Override
    public int getItemCount() {
        // One row per item, so an empty list shows nothing.
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView textName;

        Holder(View itemView) {
            super(itemView);
            // 标题名字
            textName = itemView.findViewById(R.id.wannoo_list_mine_servce_service_problems_name);
            // The item is looked up at click time by the current adapter position, so the callback
            // gets the item now at that row, not the one first bound to it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setData(InfoMineServiceListProblem data) {
            textName.setText(data.getTitle());
        }

    }

}
