/*
 * Shows the user's credit cards as rows with a bank background image and a card number, or a
 * single hint row when there are no cards. setData replaces the whole list. add and remove change
 * one card and send the narrowest change notice that keeps the row count consistent. A row click
 * goes to the listener with the row position and that card.
 */
package com.velnemex.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.adapter.holder.HolderHint;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineCredit;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineCredit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list of cards, where row i shows mList.get(i). It is never null, and when it is
     * empty the hint row is shown instead.
     */
    private ArrayList<InfoMineCredit> mList = new ArrayList<>();

    private OnItemListener<InfoMineCredit> mListener;

    public AdapterMineCredit(OnItemListener listener) {
        mListener = listener;
    }

    /**
     * A null list clears every card, which leaves only the hint row.
     */
    public void setData(List<InfoMineCredit> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Position must be a valid index into the card list, or ArrayList.remove throws.
     */
    public void remove(int position) {
        mList.remove(position);
        // The last card's row turns into the hint row, so the row count stays 1.
        if (mList.isEmpty()) {
            notifyItemChanged(0);
        } else {
            notifyItemRemoved(position);
        }
    }

    public void add(InfoMineCredit info) {
        mList.add(info);
        // The first card takes the hint row's place; any other card is a new last row.
        if (mList.size() == 1) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(mList.size() - 1);
        }
    }

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * A position equal to the card count is the hint row. When cards exist, getItemCount equals
     * that count, so this case only arises at position 0 of an empty list. For example, with 2
     * cards, positions 0 and 1 are both cards.
     */
    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.wannoo_list_hint, parent, false);
            holder = new HolderHint(view, mListener);
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_mine_credit, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            ((HolderHint) viewHolder).setData("您还没有绑定信用卡");
        } else {
            Holder holder = (Holder) viewHolder;
            holder.setData(mList.get(position));
        }
    }

    /**
     * Never returns 0, because an empty list still yields the one hint row. That is why remove and
     * add update row 0 in place instead of removing or inserting it.
     */
    @Override
    public int getItemCount() {
        return mList.isEmpty() ? 1 : mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView imageBg;
        private final TextView textName;
        private final TextView textNumber;

        Holder(View itemView) {
            super(itemView);
            imageBg = itemView.findViewById(R.id.wannoo_list_mine_credit_bg);
            textName = itemView.findViewById(R.id.wannoo_list_mine_credit_name);
            textNumber = itemView.findViewById(R.id.wannoo_list_mine_credit_number);
            // The click reads the card at the holder's current layout position, so it follows rows
            // shifted by add and remove without a rebind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        /**
         * Loads the bank background image, with a grey drawable as placeholder, and sets the card
         * number text.
         */
        void setData(InfoMineCredit data) {
            ToolsImage.loader(
                    imageBg.getContext(),
                    data.getBank_bgimg(),
                    imageBg,
                    R.drawable.wannoo_rectangle_grey_title_dark
            );
            textNumber.setText(data.getCb_number());
        }

    }

}
