/*
 * Shows a paged list of income records followed by one footer row that reports the load-more
 * state. Body rows occupy positions 0 to mList.size()-1, and the footer always sits at
 * mList.size(), so the adapter has at least one row even with no data. setData replaces the page,
 * addData appends the next page, and setMoreMode changes what the footer shows. Long-pressing a
 * record, or tapping the footer in its error state, goes to the same OnItemListener.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeSourceQueryList;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIncomeSourceQuery extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * Footer state. It starts as HIDE and is read only when the footer row is bound.
     */
    private EnumListMore moreMode;

    private ArrayList<InfoEarningsIncomeSourceQueryList> mList;
    private OnItemListener<InfoEarningsIncomeSourceQueryList> mListener;

    public AdapterEarningsIncomeSourceQuery(OnItemListener<InfoEarningsIncomeSourceQueryList> listener) {
        moreMode = EnumListMore.HIDE;
        mList = new ArrayList<>();
        mListener = listener;
    }

    /**
     * A null list leaves only the footer row.
     */
    public void setData(List<InfoEarningsIncomeSourceQueryList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts after the existing records, which is just before the footer. For example, with 10
     * records and 5 new ones, rows 10 to 14 are reported as inserted and the footer moves from 10
     * to 15.
     */
    public void addData(List<InfoEarningsIncomeSourceQueryList> list) {
        if (list != null) {
            mList.addAll(list);
            notifyItemRangeInserted(mList.size() - list.size(), list.size());
        }
    }

    /**
     * Only the last row, the footer, is refreshed, so records are not rebound when the mode
     * changes.
     */
    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOT) {
            // 自定义的尾布局
            View view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            holder = new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView view, EnumListMore mode) {
                    // An error-state footer tap is sent as position -1 with a null item, which
                    // lets the listener tell a retry apart from a record long-press. Taps in other
                    // modes are dropped.
                    if (mode == EnumListMore.ERROR) {
                        mListener.click(view, -1, null);
                    }
                }
            });
        } else {
            // 正常的数据布局
            View view = inflater.inflate(R.layout.wannoo_list_earnings_income_source_query,
                    parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {
            // 尾布局
            HolderListMore h = (HolderListMore) holder;
            // OTHER shows a fixed empty-income message and disables the footer so it can't be
            // tapped; every other mode is left to HolderListMore.setData.
            if (moreMode == EnumListMore.OTHER) {
                h.setMode(moreMode);
                h.setString("还没有收入");
                h.setVisibility(View.VISIBLE);
                h.setEnabled(false);
            } else {
                h.setData(moreMode);
            }
        } else {
            ((Holder) holder).setInfo(mList.get(position));  // 正常的数据布局
        }
    }

    @Override
    public int getItemCount() {
        // 总条目+1（尾部文字）
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果当前是最后一个，则为尾布局，即加载更多
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView textOrder;

        private final TextView textMoney;

        private final TextView textTime;

        Holder(View itemView) {
            super(itemView);
            textOrder = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_source_query_order);
            textMoney = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_source_query_money);
            textTime = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_source_query_time);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long-press unconsumed.
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        mListener.click(v, position, mList.get(position));
                    }
                    return false;
                }
            });

        }

        public void setInfo(InfoEarningsIncomeSourceQueryList info) {
            // Order number and time are shown with a label or as returned, and the amount gets a
            // currency suffix; none are formatted here.
            textOrder.setText("订单号：" + info.getOrder_no());
            textMoney.setText(info.getAmount() + "元");
            textTime.setText(info.getTime());
        }

    }

}
