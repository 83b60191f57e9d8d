/*
 * Shows InfoMessageList rows followed by one footer row that reports load-more state, and supports
 * both replacing the list (setData) and appending a page (addData). The footer is counted by
 * getItemCount and always sits at index mList.size(), so appended items are inserted just ahead of
 * it. setMoreMode redraws only that footer. Row taps send the position and item to the
 * OnItemListener, and an ERROR-mode footer tap sends position -1 with a null item.
 */
package com.velnemex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.info.InfoMessageList;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessageList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private OnItemListener mListener;
    /**
     * The footer starts as LOADING, so before any data or mode change it shows the loading state.
     */
    private EnumListMore moreMode = EnumListMore.LOADING;

    private ArrayList<InfoMessageList> mList = new ArrayList<>();

    public AdapterMessageList(OnItemListener listener) {
        mListener = listener;
    }

    public void setData(List<InfoMessageList> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without redrawing existing rows. With 4 items (count 5) and 3 added, the count
     * becomes 8, the start is 8 - 1 - 3 = 4, and rows 4 to 6 are inserted while the footer moves
     * to 7. A null list is ignored.
     */
    public void addData(List<InfoMessageList> list) {
        if (list != null) {
            mList.addAll(list);
            // new items sit just before the footer
            notifyItemRangeInserted(getItemCount() - 1 - list.size(), list.size());
        }
    }

    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        // The footer is the last row, at index mList.size(), so only it is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {//加载更多
            View view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            holder = new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView v, EnumListMore mode) {
                    // Only ERROR taps are forwarded, as a retry signal with position -1 and a null
                    // item; other modes ignore the tap.
                    if (mode == EnumListMore.ERROR) mListener.click(v, -1, null);
                }
            });
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_message_list, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TYPE_FOOT) {
            HolderListMore moreHolder = (HolderListMore) viewHolder;
            // OTHER is the empty-category state: a fixed message, forced visible and not
            // clickable.
            if (moreMode == EnumListMore.OTHER) {
                moreHolder.setMode(moreMode);//先设置setMode再设置setString
                moreHolder.setString("当前分类暂无消息");
                moreHolder.setVisibility(View.VISIBLE);
                moreHolder.setEnabled(false);//禁止点击事件
            } else {
                moreHolder.setData(moreMode);
            }
        } else {
            Holder holder = (Holder) viewHolder;

            // The footer index is handled above, so position here is always a valid index into
            // mList.
            holder.setInfo(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still shows one row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, position 5 is the footer and positions 0 to 4 are message rows.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView time;
        private final TextView text0;
        private final TextView text1;
        private final TextView text2;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.wannoo_list_message_list_time);
            text0 = (TextView) itemView.findViewById(R.id.wannoo_list_message_list_text0);
            text1 = (TextView) itemView.findViewById(R.id.wannoo_list_message_list_text1);
            text2 = (TextView) itemView.findViewById(R.id.wannoo_list_message_list_text2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION while an update waits for layout; the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        /**
         * Writes the item's getTime0 value into time, getContent into text0 and getTime1 into
         * text1. All link strings go into text2.
         */
        void setInfo(InfoMessageList data) {
            time.setText(data.getTime0());
            text0.setText(data.getContent());
            text1.setText(data.getTime1());

            // Holders are recycled, so text2 must be cleared before appending. Otherwise links
            // from a previously bound item would remain.
            text2.setText("");
            for (String s : data.getLink()) {
                // Each link is followed by a newline, so two links give "a\nb\n" with a trailing
                // newline, and an empty link list leaves text2 blank.
                text2.append(s + '\n');
            }
        }
    }
}
