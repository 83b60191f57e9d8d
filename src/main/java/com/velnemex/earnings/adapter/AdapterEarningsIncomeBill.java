/*
 * Lists bill lines, each showing a trade number, a status, a channel, amounts and a pay time,
 * followed by a footer row for the load-more state. Positions 0 to mList.size()-1 are data and
 * mList.size() is the footer, so getItemCount is one more than the data. setData replaces rows,
 * addData inserts a page just before the footer, and setMoreMode redraws only the footer. Row taps
 * and ERROR-state footer taps both go to the OnItemListener, the latter with position -1 and a
 * null item.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeBillList;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIncomeBill extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;
    private ArrayList<InfoEarningsIncomeBillList> mList = new ArrayList<>();
    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;
    /**
     * Footer mode, HIDE until setMoreMode changes it; OTHER is drawn here with a fixed text rather
     * than by HolderListMore.
     */
    private EnumListMore moreMode = EnumListMore.HIDE;

    public AdapterEarningsIncomeBill(OnItemListener l){
        this.mListener = l;
    }

    public void setData(List<InfoEarningsIncomeBillList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null page is ignored and sends no notification.
     */
    public void addData(List<InfoEarningsIncomeBillList> list) {
        if (list != null) {
            // Read before addAll, so it equals the old data size, the footer's old position. With
            // 3 rows and 2 added, the new rows land at 3 and 4 and the footer moves to 5.
            int insertStart = getItemCount() - 1;
            int insertCount = list.size();
            mList.addAll(list);
            notifyItemRangeInserted(insertStart, insertCount);
        }
    }

    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        // Always the footer's position, since the footer is last.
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
                    // Other footer modes are ignored; ERROR forwards position -1 with a null item,
                    // which listeners must check before reading the item.
                    if (clickMode == EnumListMore.ERROR) {
                        //如果是错误状态,并且点击了文字区域,就该做事了
                        mListener.click(v, -1, null);
                    }
                }
            });
        }
        View view = inflater.inflate(R.layout.wannoo_list_earnings_income_bill, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {
            HolderListMore item = (HolderListMore) holder;
            // OTHER shows a fixed message in a visible but disabled footer; other modes go through
            // HolderListMore.setData.
            if (moreMode == EnumListMore.OTHER) {
                item.setMode(moreMode);
                item.setString("没有收款明细");
                item.setVisibility(View.VISIBLE);
                item.setEnabled(false);
            } else {
                item.setData(moreMode);
            }
            return;
        }

        Holder item = (Holder) holder;
        InfoEarningsIncomeBillList info = mList.get(position);
        item.setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, the footer is at position 0.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final TextView
                text00,
                text01,
                text10,
                text20,
                text21,
                text30,
                text31;

        Holder(View itemView) {
            super(itemView);
            text00 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text00);
            text01 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text01);
            text10 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text10);
            text20 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text20);
            text21 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text21);
            text30 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text30);
            text31 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_bill_text31);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        /**
         * Labels keep the view's own colour and only the values are coloured: black for the
         * channel and the paid amount, a red tone for the fee, and green for the received amount.
         */
        void setInfo(InfoEarningsIncomeBillList data) {
            text00.setText("订单编号："+data.getOrder_trade_no());
            text01.setText(data.getOrder_status_str());
            setText(text10, "支付方式：", data.getOrder_channel(), 0XDD000000);
            setText(text20, "实　　付：", data.getOrder_amount(), 0XDD000000);
            setText(text21, "手续费：", data.getOrder_counter_fee(), 0XDDDD4F4B);
            setText(text30, "实　　收：", data.getOrder_real_amount(), 0XDD1DBB68);
            text31.setText(data.getOrder_pay_time());
        }

        /**
         * Joins label and value and colours only the value part, from the end of str0 to the end
         * of the text; for example, a 5-character label with 12.00 colours indices 5 to 10. A null
         * str1 prints as null.
         */
        private void setText(TextView text, String str0, String str1, int color) {
            SpannableString spannableString = new SpannableString(str0 + str1);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the colour.
            spannableString.setSpan(new ForegroundColorSpan(color), str0.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(spannableString);
        }
    }
}
