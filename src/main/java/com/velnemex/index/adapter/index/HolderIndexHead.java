/*
 * View holder for a list header that combines an auto-playing image banner with four fixed button
 * slots. The constructor looks up every view once, configures the banner and wires all clicks.
 * After that, setBanner and setButton fill in data on each bind. Both kinds of tap go to the
 * shared OnIndexHolderClickListener through onHeadClick, with section code 0 for the banner and 1
 * for a button, plus the tapped page or slot index.
 */
package com.velnemex.index.adapter.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.base.tools.ToolsImage;
import com.velnemex.index.R;
import com.velnemex.index.info.InfoIndexBanner;
import com.velnemex.index.info.InfoIndexButton;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

class HolderIndexHead extends RecyclerView.ViewHolder {

    private final OnIndexHolderClickListener mListener;
    private final Banner mBanner;

    /**
     * The three id arrays are parallel: entry i in each names the container, icon and label of
     * slot i. Each has four entries to match the loops bounded by 4.
     */
    private final int[] itemIds = {
            R.id.wannoo_list_index_head_item0,
            R.id.wannoo_list_index_head_item1,
            R.id.wannoo_list_index_head_item2,
            R.id.wannoo_list_index_head_item3,
    };
    private final int[] itemImageIds = {
            R.id.wannoo_list_index_head_item0_image,
            R.id.wannoo_list_index_head_item1_image,
            R.id.wannoo_list_index_head_item2_image,
            R.id.wannoo_list_index_head_item3_image,
    };
    private final int[] itemNameIds = {
            R.id.wannoo_list_index_head_item0_name,
            R.id.wannoo_list_index_head_item1_name,
            R.id.wannoo_list_index_head_item2_name,
            R.id.wannoo_list_index_head_item3_name,
    };
    private final View[] items = new View[4];
    private final ImageView[] itemsImage = new ImageView[4];
    private final TextView[] itemsName = new TextView[4];

    HolderIndexHead(final View itemView, OnIndexHolderClickListener listener) {
        super(itemView);
        mListener = listener;

        mBanner = (Banner) itemView.findViewById(R.id.wannoo_list_index_head_banner);
        mBanner.setDelayTime(5000);
        mBanner.setBannerStyle(5);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner's image entries are the strings collected in setBanner, so the cast
                // to String holds for data supplied through that method.
                ToolsImage.loader(context, (String) path, imageView);
            }
        });
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the banner page index. Titles and images are added in list order, so
                // it matches the index into the list last passed to setBanner.
                mListener.onHeadClick(itemView.getContext(), 0, position);
            }
        });

        for (int i = 0; i < 4; i++) {
            items[i] = itemView.findViewById(itemIds[i]);
            setOnClickListener(items[i], i);
            itemsImage[i] = (ImageView) itemView.findViewById(itemImageIds[i]);
            itemsName[i] = (TextView) itemView.findViewById(itemNameIds[i]);
        }
    }

    public void setBanner(ArrayList<InfoIndexBanner> mListHead) {
        // A null or empty list hides the banner and stops auto play instead of starting it with no
        // pages.
        if (null != mListHead && !mListHead.isEmpty()) {
            mBanner.setVisibility(View.VISIBLE);

            // Both lists are filled in the same pass, so page i shows the title and image of entry
            // i.
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<String> images = new ArrayList<>();
            for (InfoIndexBanner head : mListHead) {
                titles.add(head.getTitle());
                images.add(head.getTbimage());
            }
            mBanner.setBannerTitles(titles);
            mBanner.setImages(images);
            mBanner.start();
        } else {
            mBanner.setVisibility(View.GONE);
            mBanner.stopAutoPlay();
        }
    }

    void setButton(ArrayList<InfoIndexButton> mListButton) {
        int size = Math.min(mListButton.size(), 4);
        // With fewer than four buttons, all slots are hidden first and the loop below shows only
        // the first size of them. With four or more, none are hidden and buttons past the fourth
        // have no slot. The list must not be null.
        if (size < 4) {
            for (int i = 0; i < 4; i++) {
                items[i].setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < size; i++) {
            items[i].setVisibility(View.VISIBLE);
            InfoIndexButton indexButton = mListButton.get(i);
            // A button whose type is 4 stays visible but is disabled, so its slot ignores taps.
            items[i].setEnabled(4 != indexButton.getType());
            ToolsImage.loader(indexButton.getIcon(), itemsImage[i]);
            itemsName[i].setText(indexButton.getText());
        }
    }

    /**
     * index is captured per slot, so each listener reports its own slot number (0 to 3) together
     * with section code 1.
     */
    private void setOnClickListener(final View view, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onHeadClick(view.getContext(), 1, index);
            }
        });
    }

}
