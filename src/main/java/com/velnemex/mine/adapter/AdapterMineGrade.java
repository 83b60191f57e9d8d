/*
 * Builds a membership grade page from one InfoMineGrade. It has a header row with the user's
 * avatar, name, current grade and growth progress, then one row per entry of the level list, then
 * a footer row with one button. Every click is forwarded to OnGradeClickListener with a type code
 * for the row kind: 0 for the header, 1 for a level row and 2 for the footer. Nothing is shown
 * until setData supplies data, and all rows read from that shared info field.
 */
package com.velnemex.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.base.tools.ToolsToast;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineGrade;
import com.velnemex.mine.info.InfoMineGradeList;

public class AdapterMineGrade extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The single data object that all holders read from. It is null until setData is called.
     */
    private InfoMineGrade info;

    private OnGradeClickListener mListener;

    /**
     * Callbacks for the page's buttons, where type is 0, 1 or 2 by row kind. For level rows, index
     * is the level index in onWebClick but the level's upway value in onOtherClick.
     */
    public interface OnGradeClickListener {
        void onWebClick(int type, int index, String url);
        void onOtherClick(int type, int index, String id);
    }

    public AdapterMineGrade(OnGradeClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole page and redraws every row. Passing null empties the list.
     */
    public void setData(InfoMineGrade data) {
        info = data;
        notifyDataSetChanged();
    }

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOT = 2;

    /**
     * Position 0 is the header and level_list.size() + 1 is the footer. Anything between is a
     * level row: with 3 levels, 0 is the header, 1 to 3 are levels and 4 is the footer. This is
     * only reached while info is non-null, since getItemCount is 0 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ?
                TYPE_HEAD :
                position == info.getLevel_list().size() + 1 ? TYPE_FOOT : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOT) {
            View view = inflater.inflate(R.layout.wannoo_list_mine_grade_foot, parent, false);
            holder = new FootHolder(view);
        } else if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.wannoo_list_mine_grade_head, parent, false);
            holder = new HeadHolder(view);
        } else {
            View view = inflater.inflate(R.layout.wannoo_list_mine_grade_body, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    /**
     * Level rows are shifted by one for the header, so position 2 binds level_list index 1. The
     * footer has no data to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            ((HeadHolder) viewHolder).setInfo();
        } else if (getItemViewType(position) != TYPE_FOOT) {
            ((Holder) viewHolder).setInfo(info.getLevel_list().get(position - 1));
        }
    }

    /**
     * The header and footer add 2 to the level count, so an empty level list still shows both.
     */
    @Override
    public int getItemCount() {
        return info == null ? 0 : info.getLevel_list().size() + 2;
    }

    private class HeadHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView  name;

        private final ImageView gradeImage;
        private final TextView gradeText;

        private final ProgressBar progress;
        private final TextView    growth;

        HeadHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.wannoo_list_mine_grade_head_image);
            name  = itemView.findViewById(R.id.wannoo_list_mine_grade_head_name);

            gradeImage = itemView.findViewById(R.id.wannoo_list_mine_grade_head_grade_image);
            gradeText  = itemView.findViewById(R.id.wannoo_list_mine_grade_head_grade_text);

            progress = itemView.findViewById(R.id.wannoo_list_mine_grade_head_progress);
            growth   = itemView.findViewById(R.id.wannoo_list_mine_grade_head_growth);

            itemView.findViewById(R.id.wannoo_list_mine_grade_head_btn)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onWebClick(0, 0, info.getUrl());
                        }
                    });
        }

        /**
         * Reads the shared info on every bind instead of keeping its own copy, so a new setData
         * shows on the next rebind. The progress bar's maximum is the level count and its value is
         * the current level.
         */
        public void setInfo() {
            ToolsImage.loaderCircle(info.getUser_headimgurl(), image);
            name.setText(info.getUser_nickname());

            ToolsImage.loader(info.getLevel_logo(), gradeImage);
            gradeText.setText(info.getLevel_name());

            progress.setMax(info.getLevel_count());
            progress.setProgress(info.getCurrent_level());
            growth.setText(info.getGrow_desc());
        }

    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView  text0;
        private final TextView  text1;
        private final TextView  text2;
        private final TextView  btn;

        Holder(View itemView) {
            super(itemView);

            // The index is computed at click time from the adapter position minus the header row,
            // so it matches the level list as now laid out.
            itemView.findViewById(R.id.wannoo_list_mine_grade_body_layout)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = getAdapterPosition() - 1;
                            InfoMineGradeList data = info.getLevel_list().get(index);
                            mListener.onWebClick(1, index, data.getUrl());
                        }
                    });

            image = itemView.findViewById(R.id.wannoo_list_mine_grade_body_image);

            text0 = itemView.findViewById(R.id.wannoo_list_mine_grade_body_text0);
            text1 = itemView.findViewById(R.id.wannoo_list_mine_grade_body_text1);
            text2 = itemView.findViewById(R.id.wannoo_list_mine_grade_body_text2);

            btn   = itemView.findViewById(R.id.wannoo_list_mine_grade_body_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getAdapterPosition() - 1;
                    InfoMineGradeList data = info.getLevel_list().get(index);
                    // An upway of 0 shows a toast and makes no callback. Any other value is passed
                    // to the listener in the index slot, together with the level id.
                    int upway = data.getUpway();
                    if (upway == 0) {
                        ToolsToast.showToast("无法升级！");
                    } else {
                        mListener.onOtherClick(1, upway, data.getId());
                    }
                }
            });
        }

        public void setInfo(InfoMineGradeList data) {
            ToolsImage.loader(data.getLogo(), image);

            text0.setText(data.getName());
            text1.setText(data.getDesc1());
            text2.setText(data.getDesc2());

            // The same upway value drives the button. It is hidden for 0, shows a fixed prefix
            // plus the level name for 1, and shows a different fixed label for any other value.
            int upway = data.getUpway();
            btn.setVisibility(upway == 0 ? View.GONE : View.VISIBLE);
            btn.setText(1 == upway ? ("开通" + data.getName()) : "邀请注册");
        }

    }

    /**
     * Footer row with nothing bound. Its one button reports type 2 with index 0 and an empty id.
     */
    private class FootHolder extends RecyclerView.ViewHolder {

        FootHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.wannoo_list_mine_grade_foot_btn0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onOtherClick(2, 0, "");
                        }
                    });
        }

    }

}
