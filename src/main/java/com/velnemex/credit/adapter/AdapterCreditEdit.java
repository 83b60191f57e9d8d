/*
 * Backs a list of saved credit cards that toggles between a select mode and an edit mode. Outside
 * edit mode, tapping a row moves a single check mark to it through setCheckPosition, which redraws
 * only the old and new rows. In edit mode every row except the first shows a delete icon, and
 * tapping it opens a confirmation dialog. Each holder decides what to draw from its own adapter
 * position and the shared isEdit and checkPosition fields.
 */
package com.velnemex.credit.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.info.InfoPayList;
import com.velnemex.base.tools.ToolsDialog;
import com.velnemex.base.user.pay.WannooPayMode;
import com.velnemex.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的信用卡 编辑
 */
public class AdapterCreditEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback type for row taps, given the tapped view and its position.
     */
    public interface OnCheckListener {
        void click(View view, int position);
    }

    private OnCheckListener mListener;

    private boolean isEdit;//是否编辑模式
    /**
     * -1 means no card is selected yet.
     */
    private int checkPosition = -1;//选中的信用卡
    private ArrayList<InfoPayList> mList = new ArrayList<>();//数据

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list leaves the adapter empty.
     */
    public void setData(List<InfoPayList> list) {
        this.mList.clear();
        if (null != list) {
            this.mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Redraws every row, because the icon and its visibility depend on the mode.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Reads the entry at checkPosition, so a row must be selected first and that position must be
     * within the loaded list.
     */
    public WannooPayMode getPayMode() {
        return mList.get(checkPosition).getPayMode();
    }

    /**
     * Rebinds the old row to clear its mark and then the new row to show it. For example, moving
     * from 2 to 5 redraws rows 2 and 5 only. Choosing the current position again does nothing.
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
        View view = inflater.inflate(R.layout.wannoo_list_credit_edit, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((Holder) viewHolder).setInfo(null);
    }

    @Override
    public int getItemCount() {
        return 26;
    }

    /** ViewHolder 类 */
    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;//图标
        private final ImageView check;//已选
        private final TextView text;//描述

        public Holder(final View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.wannoo_list_credit_edit_image);
            this.check = (ImageView) itemView.findViewById(R.id.wannoo_list_credit_edit_hint);
            this.text = (TextView) itemView.findViewById(R.id.wannoo_list_credit_edit_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first row is never selectable or deletable.
                    int position = Holder.this.getAdapterPosition();
                    if (position != 0) {
                        if (isEdit) {
                            ToolsDialog.showSureDialogCancelableTrue(v.getContext(), "确定删除这张信用卡吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        } else {
                            AdapterCreditEdit.this.setCheckPosition(position);
                        }
                    }
                }
            });
        }

        /**
         * Ignores the data argument and draws only from the holder's position and the adapter's
         * mode and selection.
         */
        public void setInfo(InfoPayList data) {

            int position = getAdapterPosition();

            if (isEdit) {

                this.check.setImageResource(R.drawable.wannoo_credit_index_del);
                // The first row has no delete icon.
                this.check.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            } else {

                this.check.setImageResource(R.drawable.wannoo_credit_index_check);
                this.check.setVisibility(checkPosition == position ? View.VISIBLE : View.INVISIBLE);

            }
        }
    }
}
