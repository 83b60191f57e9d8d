/*
 * Builds a crop screen by stacking a zoomable image view under a crop-border view, both filling
 * the layout. Both views get the same horizontal padding in pixels, so the frame and the zoom view
 * use one inset. An image comes in one of two ways: a file decoded at a size scaled against the
 * screen, or a file loaded through Glide straight into the zoom view. getBitmap then asks the zoom
 * view for the cropped result.
 */
package com.velnemex.base.user.upload.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.ToolsSize;
import com.velnemex.base.user.upload.FileSizeUtil;

import java.io.File;

public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    /**
     * 裁剪框的水平边距,单位为dp
     */
    private int mHorizontalPadding = 18;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // The zoom view is added first and the border view second, so the border is drawn above
        // the image.
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        // 计算padding的px
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mHorizontalPadding, getResources().getDisplayMetrics());
        // The dp value is converted once and passed to both children. For example, 18dp at a
        // density of 2 becomes 36px for each.
        mZoomImageView.setHorizontalPadding(padding);
        mClipImageView.setHorizontalPadding(padding);

    }

    /**
     * Delegates to the zoom view's clip, so the result depends on whichever setBitmap variant last
     * filled that view.
     */
    public Bitmap getBitmap() {
        return mZoomImageView.clip();
    }
    /**
     * Compares the longer screen side with the longer image side and only shrinks the image when
     * it is not smaller than the screen.
     */
    public void setBitmap(String bitmapPath) {
        File file=new File(bitmapPath);
        BitmapFactory.Options bitmapOptions = FileSizeUtil.getBitmapOptions(file.getPath());
        int max=Math.max(ToolsSize.getScreenWidth(),ToolsSize.getScreenHeight());
        int max1=Math.max(bitmapOptions.outWidth, bitmapOptions.outHeight);
        int sampleSizeTemp=0;
        int bitmapWidth=0;
        int bitmapHeight=0;
        // If the image's long side is strictly shorter than the screen's, the original dimensions
        // are kept. An unreadable image with 0x0 bounds also lands here, so the division below
        // never sees zero.
        if(max>max1){
            bitmapWidth= bitmapOptions.outWidth;
            bitmapHeight= bitmapOptions.outHeight;
        }else {
            // The ratio uses integer division. For example, a 1920 screen and a 4000x3000 image
            // give 4000/1920 = 2, so the target is 2000x1500. Equal long sides give a ratio of 1
            // and an unchanged size.
            sampleSizeTemp = Math.max(max, max1) / Math.min(max, max1);
            bitmapWidth = bitmapOptions.outWidth / sampleSizeTemp;
            bitmapHeight = bitmapOptions.outHeight / sampleSizeTemp;
        }
        Bitmap bitmap = FileSizeUtil.compressBitmap(bitmapPath, bitmapWidth, bitmapHeight);
        Log.e("裁剪setBitmap__",bitmapOptions.outWidth+"___"+bitmapOptions.outHeight+"___"+bitmapWidth+"___"+bitmapHeight);
        mZoomImageView.setImageBitmap(bitmap);

    }
    /**
     * Loads asynchronously, so this returns before the image is shown. On failure only the base
     * handler runs, and the zoom view keeps whatever it held before.
     */
    public void setBitmap(final Context context,String bitmapPath) {
        Glide.with(context)
                .load(new File(bitmapPath))
                .into(new ViewTarget<ClipZoomImageView,Drawable>(mZoomImageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Here view is the zoom view wrapped by this ViewTarget.
                        view.setImageDrawable(resource);
                        L.e("图片设置成功");
                    }
                });
    }
}
