/*
 * Shows a drill-down of bill categories as a stack of rows, each row holding its own nested list
 * driven by AdapterEarningsIncomeBillPopupItem. mList keeps the full top level, and mListShow
 * holds one entry per visible row, so the row count equals mListShow.size(). Row 0 always lists
 * mList, and each later row lists the children of its own mListShow entry. Tapping a category that
 * has children cuts mListShow back to the tapped row and appends that category, which opens a new
 * row beneath it; tapping a category with no children hands it to mListener.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeBillCategory;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIncomeBillPopup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Path of opened categories: index i is the entry behind row i, and only entries after index 0
     * have their children listed.
     */
    private ArrayList<InfoEarningsIncomeBillCategory> mListShow;
    private ArrayList<InfoEarningsIncomeBillCategory> mList;
    private OnItemClickListener mListener;

    public AdapterEarningsIncomeBillPopup(OnItemClickListener li) {
        mListener = li;
        mListShow = new ArrayList<>();
        mList = new ArrayList<>();
    }

    /**
     * Resets the drill-down to a single row, or to no rows when list is null or empty.
     */
    public void setData(List<InfoEarningsIncomeBillCategory> list) {
        mList.clear();
        mListShow.clear();
        if (list != null) {
            mList.addAll(list);
            // One entry for row 0, the top level; row 0 shows mList whatever the entry is.
            if (!list.isEmpty()) {
                mListShow.add(list.get(0));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_earnings_income_bill_popup, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setData(mListShow.get(position));
    }

    @Override
    public int getItemCount() {
        return mListShow.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final RecyclerView mRecycler;
        private final AdapterEarningsIncomeBillPopupItem mAdapter;

        Holder(View itemView) {
            super(itemView);

            mRecycler = (RecyclerView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_popup_recycler);
            mRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            mAdapter = new AdapterEarningsIncomeBillPopupItem(new AdapterEarningsIncomeBillPopupItem.OnItemClickListener() {
                @Override
                public void onItemClick(int position, InfoEarningsIncomeBillCategory info) {
                    // Expects getList() to return a list. An empty one marks a leaf, which ends
                    // the drill-down and goes out through mListener.
                    List<InfoEarningsIncomeBillCategory> list = info.getList();
                    if (list.isEmpty()) {
                        mListener.onItemClick(info);
                    } else {
                        // Keeps rows 0 up to this row and drops deeper ones. For example, with
                        // mListShow [A, B, C] and a tap in row 0 on a category D that has
                        // children, listNew is [A], mListShow becomes [A, D], and row 1 then lists
                        // D's children.
                        ArrayList<InfoEarningsIncomeBillCategory> listNew = new ArrayList<>();
                        for (int i = 0; i <= getAdapterPosition(); i++) {
                            listNew.add(mListShow.get(i));
                        }
                        mListShow.clear();
                        mListShow.addAll(listNew);
                        mListShow.add(info);
                        notifyDataSetChanged();
                    }
                }
            });
            mRecycler.setAdapter(mAdapter);
        }

        void setData(InfoEarningsIncomeBillCategory info) {
            // Row 0 ignores its entry and lists the top level, so setData only needs some element
            // in mListShow for that row to exist.
            if (getAdapterPosition() == 0) {
                mAdapter.setData(mList);
            } else {
                mAdapter.setData(info.getList());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(InfoEarningsIncomeBillCategory info);
    }

}
