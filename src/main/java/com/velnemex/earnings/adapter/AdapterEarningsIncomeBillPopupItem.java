/*
 * Lists one level of bill categories by name and marks a single selected row by colour. clickIndex
 * holds the selected adapter position and starts at 0, so the first row shows as selected before
 * any tap. A tap moves the selection, rebinds the old and new rows so both colours update, and
 * then passes the position and category to the listener.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeBillCategory;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIncomeBillPopupItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoEarningsIncomeBillCategory> mList;
    /**
     * Adapter position of the selected row. setData does not reset it, so after new data arrives
     * the same position stays marked.
     */
    private int clickIndex;
    private OnItemClickListener mListener;

    public AdapterEarningsIncomeBillPopupItem(OnItemClickListener li) {
        mListener = li;
        mList = new ArrayList<>();
    }

    public void setData(List<InfoEarningsIncomeBillCategory> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_earnings_income_bill_popup_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView name;

        Holder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_popup_item_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose place is not known yet, while the list is being replaced, is
                    // not taken.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Both the previously and the newly selected rows are refreshed; refreshing
                    // only the new one would leave the old row in the selected colour.
                    int old = clickIndex;
                    clickIndex = getAdapterPosition();
                    if (old >= 0) {
                        notifyItemChanged(old);
                    }
                    notifyItemChanged(clickIndex);
                    // The listener receives the new position and the category at that position in
                    // mList.
                    mListener.onItemClick(clickIndex, mList.get(clickIndex));
                }
            });
        }

        /**
         * The colour is chosen by comparing clickIndex with this holder's current adapter
         * position, so the mark follows the position, not the category object.
         */
        void setData(InfoEarningsIncomeBillCategory info) {
            name.setText(info.getName());
            int position = getAdapterPosition();
            if (clickIndex == position) {
                name.setTextColor(0xDD008AD6);
            } else {
                name.setTextColor(0xDD8F9094);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, InfoEarningsIncomeBillCategory info);
    }

}
