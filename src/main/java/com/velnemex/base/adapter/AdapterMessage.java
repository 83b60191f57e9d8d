/*
 * Shows a list of InfoMessage rows followed by exactly one footer row that reports the load-more
 * state. setData replaces the rows and refreshes everything, and setMoreMode changes only the
 * footer's state and redraws the last position. Since getItemCount adds one for the footer, the
 * footer always sits at index mList.size(), and getItemViewType routes that index to
 * HolderListMore. Row taps reach the OnItemListener with the position and item, while a footer tap
 * in ERROR mode reaches the same listener with position -1 and a null item.
 */
package com.velnemex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.info.InfoMessage;
import com.velnemex.base.tools.ToolsImage;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types; only the index equal to mList.size() is TYPE_FOOT, every other index is a body
     * row.
     */
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    private OnItemListener mListener;
    /**
     * The footer starts as HIDE, so until setMoreMode is called its look is left to
     * HolderListMore.setData(HIDE).
     */
    private EnumListMore moreMode = EnumListMore.HIDE;

    private ArrayList<InfoMessage> mList = new ArrayList<>();

    public AdapterMessage(OnItemListener listener) {
        mListener = listener;
    }

    /**
     * A null list leaves the adapter empty, but one row still remains, because the footer is
     * counted separately.
     */
    public void setData(List<InfoMessage> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        // The footer is always the last row, so getItemCount() - 1 equals mList.size(); with 3
        // messages the footer at index 3 is the only row rebound.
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
                    // Only ERROR taps are forwarded, and position -1 with a null item lets the
                    // listener tell a retry request from a row tap; taps in any other mode are
                    // dropped.
                    if (mode == EnumListMore.ERROR) mListener.click(v, -1, null);
                }
            });
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_message, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TYPE_FOOT) {
            HolderListMore moreHolder = (HolderListMore) viewHolder;
            // OTHER is the empty-state footer, so it gets a fixed text and is made visible and
            // unclickable here instead of being styled by setData.
            if (moreMode == EnumListMore.OTHER) {
                moreHolder.setMode(moreMode);//先设置setMode再设置setString
                moreHolder.setString("暂无数据");
                moreHolder.setVisibility(View.VISIBLE);
                moreHolder.setEnabled(false);//禁止点击事件
            } else {
                // For every other mode the holder decides text and visibility from the mode alone.
                moreHolder.setData(moreMode);
            }
        } else {
            Holder holder = (Holder) viewHolder;

            // The footer index was routed to the other branch, so position is below mList.size()
            // here.
            InfoMessage info = mList.get(position);
            holder.setInfo(info);
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the footer, so the count is never below 1, even when the list is empty.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 messages, positions 0 and 1 are body rows and position 2 is the footer.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final View hint;
        private final TextView textName;
        private final TextView textTime;
        private final TextView textMessage;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wannoo_list_message_image);
            hint = itemView.findViewById(R.id.wannoo_list_message_hint);
            textName = (TextView) itemView.findViewById(R.id.wannoo_list_message_name);
            textTime = (TextView) itemView.findViewById(R.id.wannoo_list_message_time);
            textMessage = (TextView) itemView.findViewById(R.id.wannoo_list_message_message);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is read at click time, so it reflects changes made after
                    // binding. While an update waits for layout it is NO_POSITION and the tap is
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoMessage data) {
            // Image loading is handed to ToolsImage.loader with the item's getMt_img value and
            // this row's ImageView.
            ToolsImage.loader(data.getMt_img(), image);

            // A getNum() above zero shows the hint. INVISIBLE rather than GONE keeps the hint's
            // space, so the row layout does not shift between items.
            hint.setVisibility(data.getNum() > 0 ? View.VISIBLE : View.INVISIBLE);

            textName.setText(data.getMt_name());
            textTime.setText(data.getLast_time());
            textMessage.setText(data.getLast_content());
        }
    }
}
