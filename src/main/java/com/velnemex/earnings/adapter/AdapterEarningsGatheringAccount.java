/*
 * Lists gathering accounts. Each row shows an image, a name, a rebind label, an audit status, and
 * the bank with its account number. setData replaces the whole list. A tap passes the view, its
 * adapter position and that row's info to the OnItemListener given to the constructor.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsGatheringAccountList;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsGatheringAccount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;
    private ArrayList<InfoEarningsGatheringAccountList> mList = new ArrayList<>();

    /**
     * The listener is required, because row clicks call it without a null check.
     */
    public AdapterEarningsGatheringAccount(OnItemListener l){
        this.mListener = l;
    }

    /**
     * Rows are replaced, not appended; a null list leaves the adapter empty.
     */
    public void setData(List<InfoEarningsGatheringAccountList> list){
        mList.clear();
        if (list != null){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_earnings_gathering_account, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder item = (Holder) holder;
        InfoEarningsGatheringAccountList info = mList.get(position);
        item.setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder{
        private final ImageView
                image;
        private final TextView
                name,
                type,
                status,
                bank;

        Holder(View itemView) {
            super(itemView);
            image  = (ImageView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_account_image);
            name   = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_account_name);
            type   = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_account_type);
            status = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_account_status);
            bank   = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_account_bank);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        public void setInfo(InfoEarningsGatheringAccountList info) {
            ToolsImage.loader(info.getImg(), image);
            name.setText(info.getName());
            // getRebind_type picks both the label and its colour: green when the account supports
            // a change, grey otherwise.
            type.setText(info.getRebind_type() ? "支持变更" : "不支持");
            type.setTextColor(info.getRebind_type() ? 0xFF41D976 : 0xFF808080);
            status.setText(info.getAudit_msg());
            // The status text comes from audit_msg, while audit_status only picks its colour: 3 is
            // orange, 2 is green, and any other value is grey.
            int statusCode = info.getAudit_status();
            status.setTextColor(3 == statusCode ? 0XFFFF9833
                    : (2 == statusCode ? 0XFF41D957 : 0XFF808080));
            // Shows the bank name followed by the account number in brackets; for example, acc_no
            // 1234 gives name(1234). A null part prints as null.
            bank.setText(info.getBank_name() + "(" + info.getAcc_no() + ")");
        }
    }
}
