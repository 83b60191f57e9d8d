/*
 * Feeds a RecyclerView with one row per material entry and a single footer row for load state.
 * There is no header, so adapter positions equal list indices. setData replaces the rows, addData
 * appends a page and setMoreMode redraws only the footer; setData leaves the footer mode
 * unchanged, so the caller sets it. Each row has up to two buttons, whose taps go to the
 * OnDatabaseListener given at construction, like the footer's ERROR tap.
 */
package com.velnemex.mine.activity.generalize;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGeneralizeDatabaseList;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineGeneralizeDatabase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BODY = 0;
    private static final int TYPE_FOOT = 1;

    /**
     * Footer state, read only when the footer row is bound.
     */
    private EnumListMore moreMode = EnumListMore.HIDE;
    private ArrayList<InfoMineGeneralizeDatabaseList> mList = new ArrayList<>();

    private OnDatabaseListener mListener;

    public AdapterMineGeneralizeDatabase(OnDatabaseListener l) {
        this.mListener = l;
    }

    /**
     * button is 0 or 1 for a row button and -1 for a footer tap in the ERROR state; in that case
     * position is -1 and item is null.
     */
    public interface OnDatabaseListener {
        void click(View view, int button, int position, InfoMineGeneralizeDatabaseList item);
    }

    /**
     * A null list empties the rows, and the footer stays in whatever mode it had.
     */
    public void setData(List<InfoMineGeneralizeDatabaseList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: with 4 rows and 2 appended, the count becomes 7 and insertion starts at 7 - 1 - 2 =
     * 4.
     */
    public void addData(List<InfoMineGeneralizeDatabaseList> list) {
        if (list != null) {
            mList.addAll(list);
            // A null list is ignored and sends no notification. The new rows sit just before
            // the footer, after the old last body row.
            notifyItemRangeInserted(getItemCount() - 1 - list.size(), list.size());
        }
    }

    /**
     * The footer is always last, at getItemCount() - 1.
     */
    public void setMoreMode(EnumListMore mode) {
        this.moreMode = mode;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_FOOT) {
            view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            holder = new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView v, EnumListMore mode) {
                    if (mode == EnumListMore.ERROR) {
                        mListener.click(v, -1, -1, null);
                    }
                }
            });
        } else {
            view = inflater.inflate(R.layout.wannoo_list_mine_generalize_database, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOT) {
            HolderListMore h = (HolderListMore) holder;
            // OTHER shows the fixed empty message and is not tappable; other modes are drawn by
            // the footer holder itself.
            if (moreMode == EnumListMore.OTHER) {
                h.setMode(moreMode);
                h.setString("暂无信息");
                h.setVisibility(View.VISIBLE);
                h.setEnabled(false);
            } else {
                h.setData(moreMode);
            }
        } else {
            Holder hol = (Holder) holder;
            hol.setInfo(mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 rows give body rows at positions 0 and 1 and the footer at 2; an empty list
        // gives only the footer, at 0.
        return position == mList.size() ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final TextView time;
        private final TextView desc;
        private final NineGridView image;
        private final TextView number;
        private final View btn0;
        private final View btn1;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.wannoo_list_mine_generalize_database_time);
            desc = itemView.findViewById(R.id.wannoo_list_mine_generalize_database_desc);
            image = itemView.findViewById(R.id.wannoo_list_mine_generalize_database_image);
            number = itemView.findViewById(R.id.wannoo_list_mine_generalize_database_number);
            btn0 = itemView.findViewById(R.id.wannoo_list_mine_generalize_database_btn0);
            btn1 = itemView.findViewById(R.id.wannoo_list_mine_generalize_database_btn1);

            // button index: 0 for btn0, 1 for btn1
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // No position while the list is being refreshed: the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    // The tapped view's id picks the button index, so one listener serves both
                    // buttons.
                    mListener.click(v, v.getId() == R.id.wannoo_list_mine_generalize_database_btn0 ?
                                    0 :
                                    1
                            , position
                            , mList.get(position));
                }
            };

            btn0.setOnClickListener(listener);
            btn1.setOnClickListener(listener);
        }

        /**
         * Button 1 is shown only when there is text and button 0 only when there are images, so
         * each button appears only with content to act on.
         */
        void setInfo(InfoMineGeneralizeDatabaseList data) {
            time.setText(data.getUpdate_time());
            number.setText("下载量 " + data.getDown_counts());
            String textContent = data.getText_content();
            desc.setText(textContent);
            desc.setVisibility(TextUtils.isEmpty(textContent) ? View.GONE : View.VISIBLE);
            btn1.setVisibility(TextUtils.isEmpty(textContent) ? View.GONE : View.VISIBLE);

            List<String> imgs = data.getImgs();
            btn0.setVisibility(imgs.isEmpty() ? View.GONE : View.VISIBLE);
            // Each URL serves as both the thumbnail and the full-size image in the grid preview.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            ImageInfo info;
            for (String img : imgs) {
                info = new ImageInfo();
                info.setThumbnailUrl(img);
                info.setBigImageUrl(img);
                imageInfo.add(info);
            }
            // A new grid adapter is set on every bind, so a recycled row drops the images of the
            // row it showed before.
            image.setAdapter(new NineGridViewClickAdapter(time.getContext(), imageInfo));
        }
    }
}
