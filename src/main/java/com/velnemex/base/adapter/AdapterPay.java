/*
 * Shows payment options as a single-choice list, where checkPosition marks the selected row.
 * Tapping a row calls setCheckPosition, which rebinds the old and new rows so only the selected
 * row shows the blue check. getPayMode and getPayInfo read the item at checkPosition, so callers
 * get the current choice without tracking taps themselves. There is no footer, so positions map
 * straight onto mList.
 */
package com.velnemex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.info.InfoPayList;
import com.velnemex.base.user.pay.WannooPayMode;

import java.util.ArrayList;
import java.util.List;

public class AdapterPay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnCheckListener mListener;

    /**
     * Selection starts at index 1, so getPayMode and getPayInfo need at least two items until
     * another position is set.
     */
    private int checkPosition = 1;

    private ArrayList<InfoPayList> mList = new ArrayList<>();

    public void setData(List<InfoPayList> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public WannooPayMode getPayMode() {
        return mList.get(checkPosition).getPayMode();
    }

    public InfoPayList getPayInfo() {
        return mList.get(checkPosition);
    }

    /**
     * Rebinds the previous and the new row so the check image moves from one to the other.
     * Selecting the current row does nothing.
     */
    public void setCheckPosition(int checkPosition) {
        if (this.checkPosition != checkPosition) {
            notifyItemChanged(this.checkPosition);
            this.checkPosition = checkPosition;
            notifyItemChanged(this.checkPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_pay, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;

        InfoPayList info = mList.get(position);
        holder.setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView text;
        private final ImageView check;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wannoo_list_pay_image);
            text = (TextView) itemView.findViewById(R.id.wannoo_list_pay_name);
            check = (ImageView) itemView.findViewById(R.id.wannoo_list_pay_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's current adapter position becomes the selection.
                    setCheckPosition(getAdapterPosition());
                }
            });
        }

        public void setInfo(InfoPayList info) {
            image.setImageResource(info.getImageIds());
            text.setText(info.getPayName());
            // Each row compares its own adapter position with checkPosition at bind time, so only
            // the selected row gets the blue drawable.
            check.setImageResource(checkPosition == getAdapterPosition() ?
                    R.drawable.wannoo_pay_check_blue : R.drawable.wannoo_pay_check_grey);
        }
    }

    public interface OnCheckListener {
        void click(View view, int position);
    }
}
