/*
 * Lists contact services as rows with a round icon and a name, and reports a tapped row to an
 * OnItemListener with its position and item. It is built like the help question adapter, with one
 * view type, a list replaced whole by setData, and a click handler that reads the list at tap
 * time.
 */
package com.velnemex.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.info.InfoMineServiceListService;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineServiceService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;

    /**
     * Owned by the adapter. setData copies the entries in, so later additions or removals in the
     * caller's list do not show here.
     */
    private ArrayList<InfoMineServiceListService> mList;

    public AdapterMineServiceService(OnItemListener listener) {
        mListener = listener;
        mList = new ArrayList<>();
    }

    /**
     * The list must not be null, as addAll throws on null. Old entries are cleared before the new
     * ones are added.
     */
    public void setData(List<InfoMineServiceListService> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_mine_service_service, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InfoMineServiceListService data = mList.get(position);

        Holder holder = (Holder) viewHolder;
        holder.setInfo(data);
    }

    @Override
    public int getItemCount() {
        // One row per entry, so an empty list shows no rows.
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView  textName;

        Holder(View itemView) {
            super(itemView);
            // 图标
            image = itemView.findViewById(R.id.wannoo_list_mine_servce_service_image);
            // QQ名字
            textName = itemView.findViewById(R.id.wannoo_list_mine_servce_service_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item at the current adapter position when tapped, so the callback
                    // matches the row as it is now laid out.
                    int position = getAdapterPosition();
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        /**
         * Called on every bind, including for recycled rows, so both the circular icon and the
         * name are set for the entry now at this position.
         */
        void setInfo(InfoMineServiceListService data) {
            ToolsImage.loaderCircle(data.getIcon(), image);

            textName.setText(data.getQq_name());
        }

    }

}
