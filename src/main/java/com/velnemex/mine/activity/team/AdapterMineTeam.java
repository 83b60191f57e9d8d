/*
 * Shows a paged list of team members followed by exactly one footer row that reflects the
 * load-more state. The footer always sits at position mList.size(), so an empty list still yields
 * one row. Callers replace the data with setData, append pages with addData and change the footer
 * with setMoreMode. A tap on a member reports its position and item to the shared OnItemListener;
 * a tap on the footer in ERROR mode reports position -1 with a null item.
 */
package com.velnemex.mine.activity.team;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.app.AppIdentify;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineTeamList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 团队
 */
class AdapterMineTeam extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * State drawn by the footer; it starts hidden until the caller sets a mode.
     */
    private EnumListMore moreMode = EnumListMore.HIDE;
    private ArrayList<InfoMineTeamList> mList = new ArrayList<>();
    private OnItemListener mListener;

    public AdapterMineTeam(OnItemListener listener) {
        mListener = listener;
    }

    /**
     * A null list clears the members and leaves only the footer row.
     */
    public void setData(List<InfoMineTeamList> list) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<InfoMineTeamList> list) {
        if (null != list) {
            mList.addAll(list);
            // Example: with 10 members and a page of 5, the size becomes 15 and rows 10 to 14 are
            // announced as inserted, pushing the footer from 10 to 15. A null page changes
            // nothing.
            notifyItemRangeInserted(mList.size() - list.size(), list.size());
        }
    }

    public void setMoreMode(EnumListMore mode) {
        moreMode = mode;
        // getItemCount() - 1 equals mList.size(), the footer's position, so only the footer is
        // rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_FOOT:
                View view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
                holder = new HolderListMore(view, new OnListMoreListener() {
                    @Override
                    public void onClick(TextView v, EnumListMore mode) {
                        // Taps in other footer modes are ignored; -1 and null tell the listener
                        // that this is a retry request rather than a member.
                        if (mode == EnumListMore.ERROR) {
                            mListener.click(v, -1, null);
                        }
                    }
                });
                break;

            case TYPE_BODY:
            default:
                view = inflater.inflate(R.layout.wannoo_list_mine_team, parent, false);
                holder = new Holder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == TYPE_FOOT) {
            HolderListMore holderMore = (HolderListMore) viewHolder;
            // OTHER shows a fixed no-data message on a disabled footer; every other mode is left
            // to HolderListMore.setData.
            if (moreMode == EnumListMore.OTHER) {
                holderMore.setMode(moreMode);
                holderMore.setString("当前分类暂无数据");
                holderMore.setVisibility(View.VISIBLE);
                holderMore.setEnabled(false);
            } else {
                holderMore.setData(moreMode);
            }
        } else {
            Holder holder = (Holder) viewHolder;
            // Body rows only come from positions below mList.size(), so this lookup stays in
            // range.
            InfoMineTeamList info = mList.get(position);
            holder.setInfo(info);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1 /* footer */;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    private class Holder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final ImageView gradeImage;
        private final TextView gradeName;
        private final TextView phone;
        private final TextView number0;
        private final TextView number1;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wannoo_list_mine_team_image);
            name = itemView.findViewById(R.id.wannoo_list_mine_team_name);
            gradeImage = itemView.findViewById(R.id.wannoo_list_mine_team_grade_image);
            gradeName = itemView.findViewById(R.id.wannoo_list_mine_team_grade_text);
            phone = itemView.findViewById(R.id.wannoo_list_mine_team_phone);
            number0 = itemView.findViewById(R.id.wannoo_list_mine_team_number0);
            number1 = itemView.findViewById(R.id.wannoo_list_mine_team_number1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // No position while the list is being refreshed: the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    // The item is looked up at tap time by the current adapter position, so it
                    // matches the row even after the list has changed.
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        void setInfo(InfoMineTeamList data) {
            // The avatar is drawn as a circle and the level logo as is.
            ToolsImage.loaderCircle(data.getUser_headimgurl(), image);
            name.setText(data.getUser_nickname());
            ToolsImage.loader(data.getUser_level_logo(), gradeImage);
            gradeName.setText(data.getUser_level_name());
            phone.setText(data.getUser_phone());
            number0.setText("直接：" + data.getFirst_count());
            number1.setText("间接：" + data.getSecond_count());

            // When the running app's id equals the bkd app id, both counts are hidden; otherwise
            // both are shown. Holders are reused, so each branch must set visibility explicitly.
            boolean isBkd = TextUtils.equals(
                    AppIdentify.bkd.getAppId(), BaseApplication.APPID);
            number0.setVisibility(isBkd ? View.GONE : View.VISIBLE);
            number1.setVisibility(isBkd ? View.GONE : View.VISIBLE);
        }
    }
}
