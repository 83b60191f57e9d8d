/*
 * Shows one row per team level with its name, head count and a colour block chosen by role.
 * setData replaces the whole list, and a tap reports the row's position and item to the
 * OnItemListener given at construction.
 */
package com.velnemex.mine.activity.team;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeamCount;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 团队 - 总数
 */
class AdapterMineTeamCount extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<InfoMineTeamCount> mList = new ArrayList<>();
    private OnItemListener mListener;

    public AdapterMineTeamCount(OnItemListener listener) {
        mListener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setData(List<InfoMineTeamCount> list) {
        if (null != list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_mine_team_count, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        InfoMineTeamCount info = mList.get(position);
        holder.setInfo(info);
    }

    @Override
    public int getItemCount() {
        // Unlike the member list there is no footer, so the row count equals the number of levels.
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        /**
         * A plain View is enough because only its background colour is set.
         */
        private final View image;
        private final TextView text;
        private final TextView number;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wannoo_list_mine_team_count_image);
            text = itemView.findViewById(R.id.wannoo_list_mine_team_count_name);
            number = itemView.findViewById(R.id.wannoo_list_mine_team_count_number);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // No position while the list is being refreshed: the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoMineTeamCount data) {
            text.setText(data.getLevel_name());
            // The count gets the "人" suffix, so 12 becomes "12人".
            number.setText(data.getTotal_count() + "人");

            // The background is whatever colour MineTeamHelper.getColors returns for this row's
            // role.
            image.setBackgroundColor(MineTeamHelper.getColors(data.getRole()));
        }
    }
}
