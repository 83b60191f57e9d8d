package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for OkGo's BitmapCallback, written for this project. Decodes the reply body with
 * BitmapFactory. With a maximum size the bitmap is sampled down by powers of two while it stays at
 * least that size; the scale type is kept but not used.
 */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;
    private final ImageView.ScaleType scaleType;

    public BitmapCallback() {
        this(0, 0);
    }

    public BitmapCallback(int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight, Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE);
    }

    public BitmapCallback(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
        this.scaleType = scaleType;
    }

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        byte[] data = response.body().bytes();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = decodeConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) throw new IllegalStateException("reply is no image");
        return bitmap;
    }
}
