/*
 * Lists channels, each row showing an image, a name, a status and up to five description lines.
 * setData replaces the list. A tap hands the view, the adapter position and that row's info to the
 * OnItemListener from the constructor. setInfo decides which optional lines show by checking
 * whether their strings are empty.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsGatheringChannel;

import java.util.ArrayList;
import java.util.List;

public class AdapterEarningsGatheringChannel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;
    private ArrayList<InfoEarningsGatheringChannel>
                                            mList = new ArrayList<>();

    /**
     * The listener must not be null, since taps call it directly.
     */
    public AdapterEarningsGatheringChannel(OnItemListener l){
        this.mListener = l;
    }

    /**
     * Clears and refills the list, then redraws every row; a null list leaves the adapter empty.
     */
    public void setData(List<InfoEarningsGatheringChannel> list){
        mList.clear();
        if (list != null){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_earnings_gathering_channel, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder item = (Holder) holder;
        InfoEarningsGatheringChannel info = mList.get(position);
        item.setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder{
        private final ImageView
                image;
        /**
         * hint0 to hint3 take desc1 to desc4, and hint takes desc5.
         */
        private final TextView
                name,
                status,
                hint0,
                hint1,
                hint2,
                hint3,
                hint;
        /**
         * Divider for the second pair of hints, shown only when desc3 or desc4 has text.
         */
        private final View
                hintLine1;

        Holder(View itemView) {
            super(itemView);
            image     = (ImageView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_image);
            name      = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_name);
            status    = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_status);
            hint0     = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_hint0);
            hint1     = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_hint1);
            hintLine1 = itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_hint_line1);
            hint2     = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_hint2);
            hint3     = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_hint3);
            hint      = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_channel_hint);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        /**
         * Every view is set on each bind, including empty ones, so a reused holder does not keep a
         * previous row's text or visibility.
         */
        public void setInfo(InfoEarningsGatheringChannel info) {
            ToolsImage.loader(info.getImg(), image);
            name.setText(info.getName());
            status.setText(info.getAudit_status());
            String strHint0 = info.getDesc1();
            String strHint1 = info.getDesc2();
            // desc1 and desc2 are always shown, even when empty.
            hint0.setText(strHint0);
            hint1.setText(strHint1);
            String strHint2 = info.getDesc3();
            String strHint3 = info.getDesc4();
            hint2.setText(strHint2);
            hint3.setText(strHint3);
            // TextUtils.isEmpty treats null and an empty string alike, so the line is gone only
            // when both strings are empty; desc3 empty with desc4 set still shows it. hint2 and
            // hint3 themselves stay visible either way.
            hintLine1.setVisibility(TextUtils.isEmpty(strHint2)
                    && TextUtils.isEmpty(strHint3)
                    ? View.GONE
                    : View.VISIBLE);
            String strHint = info.getDesc5();
            hint.setText(strHint);
            // desc5 controls the visibility of its own view, unlike hint2 and hint3.
            hint.setVisibility(TextUtils.isEmpty(strHint) ? View.GONE : View.VISIBLE);
        }
    }
}
