/*
 * Feeds a RecyclerView with one header row for the user followed by one row per menu item, so
 * adapter position p shows mList[p - 1]. setItemData replaces the items and records the adapter
 * position of the first item whose link routes to the level page. setDataUser swaps the user and
 * redraws the header and that row. When that row is bound, its remark is overwritten with the
 * user's grade. Clicks from both holder types go through one listener that turns a list index into
 * that item's link.
 */
package com.velnemex.mine.adapter.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.user.web.WebIdentifyName;
import com.velnemex.base.user.web.WebRoute;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineIndexItem;
import com.velnemex.mine.info.InfoMineIndexUser;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineIndex extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private ArrayList<InfoMineIndexItem> mList = new ArrayList<>();
    private InfoMineIndexUser user;

    private OnHolderClickListener mHolderListener;

    /**
     * Adapter position (list index + 1) of the level item; it stays 0 until one is found, and 0
     * can never be a body row because row 0 is always the header.
     */
    private int gradeItemPosition;

    public AdapterMineIndex(final OnItemListener<String> li) {
        mHolderListener = new OnHolderClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Header taps arrive as -1 and carry an empty link; body holders have already
                // subtracted the header, so position indexes mList directly.
                if (-1 == position) {
                    li.click(v, -1, "");
                } else {
                    li.click(v, position, mList.get(position).getLink_url());
                }
            }
        };
    }

    public void setDataUser(InfoMineIndexUser userNew) {
        // Skips only when the user stays null; any other change redraws. TYPE_HEAD doubles as the
        // header's position 0.
        if (user != null || userNew != null) {
            user = userNew;
            notifyItemChanged(TYPE_HEAD);
            // The grade row also shows user data (see onBindViewHolder), so it has to be redrawn
            // when the user changes.
            if (gradeItemPosition != 0) {
                notifyItemChanged(gradeItemPosition);
            }
        }
    }

    public InfoMineIndexUser getDataUser() {
        return user;
    }

    public void setItemData(List<InfoMineIndexItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);

            // Example: items [a, level, c] give gradeItemPosition 2, the adapter row that shows
            // mList[1]; only the first match counts.
            int len = list.size();
            for (int i = 0; i < len; i++) {
                WebIdentifyName activityEnum = WebRoute.getActivityEnum(list.get(i).getLink_url());
                if (WebIdentifyName.level == activityEnum) {
                    gradeItemPosition = i + 1;
                    break;
                }
            }

            // The row count follows the new list's size, so every row is refreshed.
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows it.
        return mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.wannoo_list_mine_head_index, parent, false);
            holder = new HolderHead(view, mHolderListener);
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_mine_index, parent, false);
            holder = new Holder(view, mHolderListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            ((HolderHead) viewHolder).setInfo(user);
        } else {
            // Shift by one to skip the header row.
            InfoMineIndexItem item = mList.get(position - 1);
            if (gradeItemPosition == position) {
                if (user != null) {
                    // The remark is written into the item held in mList, so it stays there;
                    // setting it to empty when there is no user stops an earlier grade from
                    // showing.
                    item.setRemark(user.getGrade());
                } else {
                    item.setRemark("");
                }
            }
            ((Holder) viewHolder).setInfo(item);
        }
    }

}
