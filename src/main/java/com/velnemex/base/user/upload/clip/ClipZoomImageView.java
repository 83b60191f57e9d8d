/*
 * An image view driven entirely by one Matrix. When an image is set or the view is laid out,
 * fitClipArea scales the image so its shorter side fills the centred square, then centres it; this
 * happens once per image. Touches then feed pinch scaling around the fingers and one-finger
 * dragging into the same matrix. clip() renders the view into a bitmap and cuts out the square.
 * That square is the same one ClipImageBorderView outlines when both views get the same padding.
 */
package com.velnemex.base.user.upload.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放、拖动的图片：图片先铺满中间的正方形裁剪框，双指缩放，单指拖动；clip() 取出框内的图。
 */
public class ClipZoomImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int mHorizontalPadding;
    /**
     * Set after the first fit and cleared for each new drawable, so later layouts do not reset the
     * user's zoom and pan.
     */
    private boolean isFitted;
    /**
     * Previous touch point; each drag step moves the image by the difference from it.
     */
    private float lastX, lastY;

    public ClipZoomImageView(Context context) {
        super(context);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so post-multiplying
                // accumulates it. Scaling around the focus keeps the point between the fingers in
                // place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        isFitted = false;
        // If the view is not measured yet, the fit returns early; onLayout tries again.
        fitClipArea();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitClipArea();
    }

    /**
     * 图片按短边铺满裁剪框并居中。
     */
    private void fitClipArea() {
        Drawable d = getDrawable();
        if (isFitted || d == null || getWidth() == 0) return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) return;
        float side = getWidth() - 2 * mHorizontalPadding;
        // Example with view width 1080, padding 40 (side 1000) and a 2000x1500 image. Scale is
        // 1000/1500 ≈ 0.667, giving about 1333x1000, which covers the square. The translate below
        // then shifts it left by about (1080 - 1333) / 2 ≈ -127.
        float scale = side / Math.min(dw, dh);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(matrix);
        isFitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress reflects the current gesture when
        // the move is handled.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped while two fingers scale. The last point is still updated
                // below, so the next drag step starts from this event.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * 裁剪框内的图。
     */
    public Bitmap clip() {
        // Renders the image at its current matrix. The view needs a non-zero size here, because
        // createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int side = getWidth() - 2 * mHorizontalPadding;
        // Same geometry as ClipImageBorderView: x = padding, y = (height - side) / 2, and a side
        // of width - 2 * padding.
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - side) / 2, side, side);
    }
}
