/*
 * Feeds a RecyclerView with one header row, one row per promotable article and one footer row that
 * shows load state. setData replaces everything, including the header info, and picks the footer
 * mode; addData appends a page of articles; setMoreMode changes only the footer. getItemViewType
 * maps position 0 to the header and the last position to the footer, so body rows sit at positions
 * 1 to mList.size() and are read back shifted by one. Taps on the header tiles, banner, footer and
 * rows all go to the listener passed to the constructor.
 */
package com.velnemex.mine.activity.generalize;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnemex.base.adapter.holder.HolderListMore;
import com.velnemex.base.adapter.iface.OnListMoreListener;
import com.velnemex.base.enu.EnumListMore;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mine.R;
import com.velnemex.mine.adapter.iface.OnMineGeneralizeItemClickListener;
import com.velnemex.mine.info.InfoMineGeneralize;
import com.velnemex.mine.info.InfoMineGeneralizeBanner;
import com.velnemex.mine.info.InfoMineGeneralizeItem;
import com.velnemex.mine.info.InfoMineGeneralizeList;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterMineGeneralize extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_BODY = 1;
    private static final int TYPE_FOOT = 2;

    /**
     * Header info from the last setData call; it is null until then, and the header binds nothing
     * while it is null.
     */
    private InfoMineGeneralize data;
    /**
     * Footer state; it starts as HIDE and is read only when the footer row is bound.
     */
    private EnumListMore moreMode = EnumListMore.HIDE;
    /**
     * Holds body rows only, since header and footer are not stored here; that is why getItemCount
     * adds two.
     */
    private ArrayList<InfoMineGeneralizeList> mList = new ArrayList<>();

    /**
     * Receives every click from header, banner, footer and rows, and is called without a null
     * check.
     */
    private OnMineGeneralizeItemClickListener mListener;

    public AdapterMineGeneralize(OnMineGeneralizeItemClickListener l) {
        this.mListener = l;
    }

    /**
     * Replaces the header info and all rows in one step. A null or empty list switches the footer
     * to OTHER, which shows the fixed no-articles message; otherwise the footer is hidden. data
     * itself must not be null, because getList is called on it first.
     */
    public void setData(InfoMineGeneralize data) {
        this.data = data;
        List<InfoMineGeneralizeList> list = data.getList();
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        setMoreMode(list != null && !list.isEmpty() ? EnumListMore.HIDE : EnumListMore.OTHER);
        notifyDataSetChanged();
    }

    /**
     * Appends a following page and leaves the footer mode as it is, so the caller sets it.
     * Example: with 3 rows and 2 added, the count becomes 7 and the insert starts at 7 - 1 - 2 =
     * 4, right after the old last body row at position 3.
     */
    public void addData(List<InfoMineGeneralizeList> list) {
        if (list != null) {
            mList.addAll(list);
            // A null list is ignored and sends no notification. The new rows sit just before
            // the footer, after the old last body row.
            notifyItemRangeInserted(getItemCount() - 1 - list.size(), list.size());
        }
    }

    /**
     * The footer is always the last position, so only that row is rebound.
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
        // The view type picks the layout and the holder class, and onBindViewHolder casts by the
        // same type.
        if (viewType == TYPE_HEAD) {
            view = inflater.inflate(R.layout.wannoo_list_mine_generalize_head, parent, false);
            holder = new HeadHolder(view);
        } else if (viewType == TYPE_FOOT) {
            view = inflater.inflate(R.layout.wannoo_list_more, parent, false);
            holder = new HolderListMore(view, new OnListMoreListener() {
                @Override
                public void onClick(TextView v, EnumListMore mode) {
                    // Only a tap in the ERROR state is forwarded, as a click with position -1 and
                    // no item; taps in other modes do nothing.
                    if (mode == EnumListMore.ERROR) {
                        mListener.click(v, -1, null);
                    }
                }
            });
        } else {
            view = inflater.inflate(R.layout.wannoo_list_mine_generalize, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HEAD) {
            ((HeadHolder) holder).setInfo(data);
        } else if (holder.getItemViewType() == TYPE_FOOT) {
            HolderListMore h = (HolderListMore) holder;
            // OTHER is drawn here with the empty message and made untappable; every other mode
            // goes through setData of the shared footer holder.
            if (moreMode == EnumListMore.OTHER) {
                h.setMode(moreMode);
                h.setString("没有可推广的文章");
                h.setVisibility(View.VISIBLE);
                h.setEnabled(false);
            } else {
                h.setData(moreMode);
            }
        } else {
            ((Holder) holder).setInfo(getBodyData(position));
        }
    }

    /**
     * Turns an adapter position into a list index: the body row at position 1 is mList.get(0).
     */
    private InfoMineGeneralizeList getBodyData(int position) {
        return mList.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return mList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 rows: position 0 is the header, 1 to 3 are body rows and 4 (size + 1) is
        // the footer. With no rows, the header and footer are at 0 and 1.
        return position == 0 ?
                TYPE_HEAD :
                position == mList.size() + 1 ?
                        TYPE_FOOT :
                        TYPE_BODY;
    }

    /**
     * Shows the title, an auto-playing image banner and up to four fixed entry tiles.
     */
    private class HeadHolder extends RecyclerView.ViewHolder {

        private final TextView headName;
        private final Banner mBanner;
        private final LinearLayout headItem;

        HeadHolder(View itemView) {
            super(itemView);
            headName = itemView.findViewById(R.id.wannoo_list_mine_generalize_head_name);
            mBanner = itemView.findViewById(R.id.wannoo_list_mine_generalize_head_banner);
            // The banner advances every 5000 ms.
            mBanner.setDelayTime(5000);
            mBanner.setBannerStyle(1);
            // The paths handed to the banner are the URL strings built in setInfo, hence the cast
            // to String.
            mBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    ToolsImage.loader(context, (String) path, imageView);
                }
            });
            // The banner position indexes the adapter's current banner list, which is the order
            // the image list was built in.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    mListener.onBannerClick(data.getBanner().get(position), position);
                }
            });
            headItem = itemView.findViewById(R.id.wannoo_list_mine_generalize_head_item);
        }

        void setInfo(InfoMineGeneralize data) {
            if (data != null) {
                headName.setText(data.getTitle());
                List<InfoMineGeneralizeBanner> banner = data.getBanner();
                // An empty banner list hides the banner and stops its timer so it does not keep
                // cycling while gone.
                if (banner.isEmpty()) {
                    mBanner.setVisibility(View.GONE);
                    mBanner.stopAutoPlay();
                } else {
                    mBanner.setVisibility(View.VISIBLE);
                    ArrayList<String> list = new ArrayList<>();
                    for (InfoMineGeneralizeBanner head : banner) {
                        list.add(head.getImg());
                    }
                    mBanner.setImages(list);
                    mBanner.start();
                }
                // Tiles are rebuilt on each bind, and clearing them first keeps a rebound header
                // from doubling them.
                headItem.removeAllViews();
                // Each entry keeps a fixed index from 0 to 3 even when an earlier one is null and
                // skipped, so the listener can tell the entries apart by index.
                addHeadItem(data.getQrcode(), 0);
                addHeadItem(data.getCard(), 1);
                addHeadItem(data.getLoan(), 2);
                addHeadItem(data.getRepository(), 3);
            }
        }

        private void addHeadItem(final InfoMineGeneralizeItem head, final int index) {
            Context context = headItem.getContext();
            if (head != null) {
                // Inflated with no parent, so the layout's own root params are dropped and
                // headItem applies its defaults on addView.
                View inflate = LayoutInflater.from(context).inflate(R.layout.wannoo_list_mine_generalize_head_item, null);
                ImageView image = inflate.findViewById(R.id.wannoo_list_mine_generalize_head_item_image);
                ToolsImage.loaderCircle(context, head.getIcon(), image);
                TextView name = inflate.findViewById(R.id.wannoo_list_mine_generalize_head_item_name);
                name.setText(head.getTitle());
                TextView desc = inflate.findViewById(R.id.wannoo_list_mine_generalize_head_item_desc);
                desc.setText(head.getDesc());
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onHeadClick(head, index);
                    }
                });
                headItem.addView(inflate);
            }
        }
    }

    /**
     * Article row, where the whole row and its share icon report taps with different position
     * values.
     */
    private class Holder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView name;
        private final TextView desc;
        private final TextView time;
        private final TextView number;
        private final ImageView share;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wannoo_list_mine_generalize_image);
            name = itemView.findViewById(R.id.wannoo_list_mine_generalize_name);
            desc = itemView.findViewById(R.id.wannoo_list_mine_generalize_desc);
            time = itemView.findViewById(R.id.wannoo_list_mine_generalize_time);
            number = itemView.findViewById(R.id.wannoo_list_mine_generalize_number);
            share = itemView.findViewById(R.id.wannoo_list_mine_generalize_share);
            // Share taps pass -2 in place of the position, together with the row item.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // No position while the list is being refreshed: the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.click(v, -2, getBodyData(position));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // No position while the list is being refreshed: the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    // Row taps pass the adapter position, which is one more than the list index.
                    mListener.click(v, position, getBodyData(position));
                }
            });
        }

        void setInfo(InfoMineGeneralizeList data) {
            ToolsImage.loader(data.getLogo(), image);
            name.setText(data.getTitle());
            desc.setText(data.getDesc());
            time.setText(data.getCreate_time());
            number.setText("阅读" + data.getView());
            // The share icon is visible only when the item has share data, so -2 taps come only
            // from rows that had it when bound.
            share.setVisibility(data.getShare() == null ? View.GONE : View.VISIBLE);
        }
    }
}
