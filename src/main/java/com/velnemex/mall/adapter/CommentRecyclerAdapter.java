/*
 * Binds each goods comment into a row with a round avatar, nickname, text, date, bought spec,
 * reply, and a three-column grid of attached images. The grid gets a new ImagesAdapter on each
 * bind and is hidden when the comment has no images. Two inner adapters are declared:
 * ImagesAdapter loads one image per cell, and ReplyAdapter sets one reply string per row.
 */
package com.velnemex.mall.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velnemex.base.tools.ToolsImage;
import com.velnemex.mall.R;
import com.velnemex.mall.info.InfoGoodsComment;

import java.util.List;

public class CommentRecyclerAdapter extends BaseQuickAdapter<InfoGoodsComment, BaseViewHolder> {

    public CommentRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<InfoGoodsComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoGoodsComment item) {

        //加载头像
        ImageView headImage = helper.getView(R.id.image_head_image);
        // loaderCircle draws the avatar round, while the attached images go through the plain
        // loader.
        ToolsImage.loaderCircle(mContext, item.getUser_headimgurl(), headImage);

        //加载昵称
        TextView nickName = helper.getView(R.id.text_nick_name);
        nickName.setText(item.getUser_nickname());

        //加载内容
        TextView contents = helper.getView(R.id.text_contents);
        contents.setText(item.getGdc_contents());

        //加载时间
        TextView createDate = helper.getView(R.id.text_create_date);
        createDate.setText(item.getGdc_create_date());

        //加载购买的物品规格
        TextView specName = helper.getView(R.id.text_spec_str);
        specName.setText(item.getGdc_spec_str());

        //加载图片列表
        List<String> gdc_images = item.getGdc_images();
        RecyclerView recyclerImage = helper.getView(R.id.recycler_images);
        // Visibility is set in both branches, so a recycled row that held images does not show the
        // previous comment's grid. The layout manager and adapter are replaced on each bind that
        // has images, so nothing carries over.
        if (gdc_images.size() > 0) {
            recyclerImage.setVisibility(View.VISIBLE);
            // With three columns, five images lay out as a row of three and a row of two.
            recyclerImage.setLayoutManager(new GridLayoutManager(mContext, 3));
            ImagesAdapter imagesAdapter = new ImagesAdapter(R.layout.item_image_list, gdc_images);
            recyclerImage.setAdapter(imagesAdapter);
        } else recyclerImage.setVisibility(View.GONE);


        String gdc_reply = item.getGdc_reply();
        TextView reply = helper.getView(R.id.text_reply);
        reply.setText(gdc_reply);

    }

    /**
     * Each cell loads one image string through ToolsImage.loader into the view with id image.
     */
    class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImagesAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.image);
            ToolsImage.loader(mContext, item, imageView);
        }
    }

    class ReplyAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
        public ReplyAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView reply = helper.getView(R.id.text_reply);
            reply.setText(item);
        }
    }
}
