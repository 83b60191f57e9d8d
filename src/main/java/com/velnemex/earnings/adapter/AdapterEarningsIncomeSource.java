/*
 * Lists income sources, one row per InfoEarningsIncomeSource, showing the channel remark and the
 * accumulated income. setData replaces the whole list, and a tap on a row hands the view, its
 * adapter position and the matching item to the shared OnItemListener.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsIncomeSource;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsIncomeSource extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoEarningsIncomeSource> mList;
    private OnItemListener mListener;

    public AdapterEarningsIncomeSource(OnItemListener listener) {
        mList = new ArrayList<>();
        mListener = listener;
    }

    /**
     * Copies the given items into mList, so later adds or removes on the caller's list do not
     * change the rows. A null list yields no rows.
     */
    public void setData(List<InfoEarningsIncomeSource> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_earnings_income_source, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).setInfo(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView text00;
        private final TextView text01;
        private final TextView text10;

        Holder(View itemView) {
            super(itemView);
            text00 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_source_text00);
            text01 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_source_text01);

            text10 = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_income_source_text10);

            // The position is read at click time rather than captured at bind time, so it matches
            // mList after rows have moved.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        public void setInfo(InfoEarningsIncomeSource info) {

            text00.setText(info.getChannel_remark());

            // Prefixes the total with a fixed label; the value from getTotal_money() is shown as
            // returned, with no formatting.
            text10.setText("累计收入（元）：" + info.getTotal_money());
        }

    }

}
