/*
 * Shows share targets as rows with an icon and a name, taken from InfoShare items. setData
 * replaces the whole list and refreshes all rows. Each row's tap reads the row's adapter position
 * at click time and hands the view, the position and the item to the OnItemListener given in the
 * constructor.
 */
package com.velnemex.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.R;
import com.velnemex.base.adapter.iface.OnItemListener;
import com.velnemex.base.info.InfoShare;

import java.util.ArrayList;
import java.util.List;

public class AdapterShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemListener mListener;

    private ArrayList<InfoShare> mList = new ArrayList<>();

    public AdapterShare(OnItemListener listener) {
        mListener = listener;
    }

    public void setData(List<InfoShare> list) {
        mList.clear();
        // A null list clears the adapter, leaving no rows.
        if (list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.wannoo_list_share, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InfoShare info = mList.get(position);
        Holder holder = (Holder) viewHolder;
        holder.setInfo(info);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView text;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wannoo_list_share_image);
            text = (TextView) itemView.findViewById(R.id.wannoo_list_share_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The position is read when tapped, not when bound, so it reflects insertions
                    // or removals made after binding.
                    mListener.click(v, position, mList.get(position));
                }
            });
        }

        public void setInfo(InfoShare info) {
            // getImageIds is used as a drawable resource id, not a loaded URL.
            image.setImageResource(info.getImageIds());
            text.setText(info.getShareName());
        }
    }
}
