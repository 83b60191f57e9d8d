/*
 * Draws the crop overlay. The square's side is the view width minus the padding on both sides,
 * centred vertically. Four translucent dark strips cover everything outside it, and a white
 * outline marks its edge. Given the same horizontal padding, this square matches the one
 * ClipZoomImageView.clip() cuts out.
 */
package com.velnemex.base.user.upload.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 裁剪框：左右留出 horizontalPadding，中间一个正方形，框外半透明遮住。
 */
public class ClipImageBorderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHorizontalPadding;

    public ClipImageBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // With width 1080, padding 40 and height 1920: side = 1000 and top = 460.
        int side = width - 2 * mHorizontalPadding;
        int top = (height - side) / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        // The strips sit above, below, left and right of the square without overlapping, so no
        // area is darkened twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        canvas.drawRect(0, top, mHorizontalPadding, top + side, paint);
        canvas.drawRect(width - mHorizontalPadding, top, width, top + side, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        // The outline is drawn last, so it lies on top of the strip edges.
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, top + side, paint);
    }
}
