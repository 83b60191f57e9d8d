/*
 * Shows payment types as a single-choice list and reports the chosen type to one listener. setData
 * copies the given list, finds the first row whose recom flag is set, records its position in
 * clickIndex and reports that row at once. A tap on another usable row moves both the flag and
 * clickIndex to the tapped row and reports it again. onBindViewHolder draws the recom flags inside
 * the info objects, so clickIndex and the flags must always change together.
 * setOnItemClickListener must be called before setData whenever the data can hold a flagged row,
 * because setData calls the listener without a null check.
 */
package com.velnemex.earnings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.earnings.R;
import com.velnemex.earnings.info.InfoEarningsGatheringPayType;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-select list of payment types; clickIndex is the position of the row whose recom flag is
 * currently true, or -1 while no row has it.
 */
public class AdapterEarningsGathering extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows shown. addAll stores references, so setRecom calls made on a tap also change the
     * objects the caller passed in.
     */
    private ArrayList<InfoEarningsGatheringPayType> mList = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Holds 0 until the first setData, which resets it to -1 before scanning.
     */
    private int clickIndex;

    public void setData(List<InfoEarningsGatheringPayType> list){
        mList.clear();
        clickIndex = -1;
        if (list != null){
            int size = list.size();
            for (int i = 0; i < size; i++){
                InfoEarningsGatheringPayType info = list.get(i);
                // The scan stops at the first flagged row, so clickIndex points there.
                if (info.getRecom()){
                    clickIndex = i;
                    //拿到默认情况下需要拿去请求数据的点了
                    mListener.onItemClick(info);
                    break;
                }
            }
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_earnings_gathering, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder item = (Holder) holder;
        InfoEarningsGatheringPayType info = mList.get(position);
        item.setData(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    private class Holder extends RecyclerView.ViewHolder{
        final ImageView image;
        final View recommend;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image      = (ImageView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_image);
            recommend = itemView.findViewById(R.id.wannoo_list_earnings_gathering_recommend);
            name       = (TextView) itemView.findViewById(R.id.wannoo_list_earnings_gathering_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        //如果未设置监听,则不做响应
                        return;
                    }
                    int position = getAdapterPosition();
                    // A row whose place is not known yet, while the list is being replaced, is
                    // not taken. Tapping the row that is already selected does not fire the
                    // callback again.
                    if (position == RecyclerView.NO_POSITION || position == clickIndex){
                        //如果点中的是默认情况下收款方式
                        return;
                    }

                    InfoEarningsGatheringPayType info = mList.get(position);
                    if (!info.getUsable()){
                        //如果点击的收款方式不可用
                        return;
                    }

                    //回调当前的收款方式给主页面去刷新
                    if (clickIndex != -1) {
                        // The previously chosen row is cleared in the data and rebound so that its
                        // marker hides; when clickIndex is -1 there is nothing to clear.
                        mList.get(clickIndex).setRecom(false);
                        notifyItemChanged(clickIndex);
                    }
                    clickIndex = position;
                    info.setRecom(true);
                    // The tapped row's own image and marker are updated in place rather than
                    // through a rebind.
                    Holder.this.image.setSelected(true);
                    Holder.this.recommend.setVisibility(View.VISIBLE);
                    // Called last, once clickIndex and the flags already name the new row.
                    mListener.onItemClick(info);
                }
            });
        }

        /**
         * recom drives the image's selected state and the marker, and usable drives the text
         * opacity and whether the row is enabled.
         */
        void setData(InfoEarningsGatheringPayType data){
            ToolsImage.loader(image.getContext(), data.getImg(), image);
            image.setSelected(data.getRecom());
            name.setText(data.getWord());
            // Both colours are white: usable rows use alpha 0xDD and unusable rows the fainter
            // 0xAA.
            name.setTextColor(data.getUsable()
                    ? 0xDDFFFFFF : 0xAAFFFFFF);
            recommend.setVisibility(data.getRecom() ? View.VISIBLE : View.INVISIBLE);
            // A disabled row does not deliver clicks, and the getUsable check in onClick applies
            // the same rule to the data.
            itemView.setEnabled(data.getUsable());
        }
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener{
        /**
         * Receives the initially flagged row from setData and each newly tapped usable row.
         */
        void onItemClick(InfoEarningsGatheringPayType info);
    }
}
