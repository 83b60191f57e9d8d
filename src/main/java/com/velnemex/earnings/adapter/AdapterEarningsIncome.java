/*
 * Lists records that each show an amount, an apply time, an optional paid time and a coloured
 * state, followed by one footer row that shows the load-more state. The footer sits at position
 * mList.size(), so getItemCount is one more than the data and getItemViewType tells the two apart.
 * addData appends pages in front of the footer, and setMoreMode redraws only the footer. The
 * OnItemListener receives row taps and also footer taps in the ERROR state, the latter with
 * position -1 and no item.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeList;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIncome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;
    private ArrayList<InfoEarningsIncomeList> mList = new ArrayList<>();
    /**
     * Two view types: data rows and the single footer.
     */
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;
    /**
     * Footer mode, HIDE until setMoreMode changes it; OTHER gets its own fixed text in
     * onBindViewHolder.
     */
    private EnumListMore moreMode = EnumListMore.HIDE;

    public AdapterEarningsIncome(OnItemListener l){
        this.mListener = l;
    }

    /**
     * Replaces all rows; the footer remains and keeps the current moreMode.
     */
    public void setData(List<InfoEarningsIncomeList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<InfoEarningsIncomeList> list) {
        if (list != null) {
            // Taken before addAll, so it equals the old data size, where the footer sat. For
            // example, 10 rows give a count of 11 and a start of 10; 5 new rows then fill
            // positions 10 to 14 and the footer moves to 15.
            int insertStart = getItemCount() - 1;
            int insertCount = list.size();
            mList.addAll(list);
            notifyItemRangeInserted(insertStart, insertCount);
        }
    }

    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        // getItemCount() - 1 is always the footer, so only the footer is redrawn with the new
        // mode.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            return new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView v, EnumListMore clickMode) {
                    // Only the ERROR state is passed on, as position -1 with a null item, so
                    // listeners must check for -1 before using the item.
                    if (clickMode == EnumListMore.ERROR) {
                        //如果是错误状态,并且点击了文字区域,就该做事了
                        mListener.click(v, -1, null);
                    }
                }
            });
        }
        View view = inflater.inflate(R.layout.wannoo_list_earnings_income, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {
            HolderListMore item = (HolderListMore) holder;
            // OTHER shows a fixed message in a visible but disabled footer; every other mode is
            // drawn by HolderListMore.setData.
            if (moreMode == EnumListMore.OTHER) {
                item.setMode(moreMode);
                item.setString("\u6682\u65e0\u63d0\u73b0\u8bb0\u5f55");
                item.setVisibility(View.VISIBLE);
                item.setEnabled(false);
            } else {
                item.setData(moreMode);
            }
            return;
        }

        Holder item = (Holder) holder;
        InfoEarningsIncomeList info = mList.get(position);
        item.setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the data is the footer, so an empty list still has the footer
        // at 0.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final TextView
                text00,
                text01,
                text10,
                text20,
                text21;

        Holder(View itemView) {
            super(itemView);
            text00 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_text00);
            text01 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_text01);
            text10 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_text10);
            text20 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_text20);
            text21 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_text21);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoEarningsIncomeList data) {
            text00.setText(data.getCsbr_realname());
            // The amount is shown with a unit suffix appended.
            text01.setText(data.getCsbr_amount()+"元");
            String csbrApplytime = data.getCsbr_applytime();
            String csbrPaidtime = data.getCsbr_paidtime();
            // Without a paid time, the apply time moves down to text20 and text10 is hidden; with
            // one, text10 holds the apply time and text20 the paid time. text10 is also cleared
            // because holders are reused.
            if (TextUtils.isEmpty(csbrPaidtime)) {
                //如果尚未到账
                text10.setVisibility(View.GONE);
                text10.setText("");
                text20.setText("申请时间："+csbrApplytime);
            } else {
                //如果已经到账
                text10.setVisibility(View.VISIBLE);
                text10.setText("申请时间："+csbrApplytime);
                text20.setText("到账时间："+csbrPaidtime);
            }
            int csbrState = data.getCsbr_state();
            // States 1 and 2 are green, 4 is grey, and every other state is red.
            text21.setTextColor(1 == csbrState || 2 == csbrState ? 0xFF41D976 : (4 == csbrState ? 0XFF808080 : 0XFFFF4242));
            text21.setText(data.getCsbr_state_str());
        }
    }
}
