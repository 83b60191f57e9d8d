/*
 * Reads image files from a path. getBitmapOptions runs a bounds-only decode that fills just the
 * dimensions. compressBitmap reuses those options to pick a whole-number sample size, decodes the
 * pixels, and scales the result to the exact requested size when it differs.
 */
package com.velnemex.base.user.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片文件的尺寸和按尺寸读取。
 */
public class FileSizeUtil {

    /**
     * 只读图片的宽高（outWidth、outHeight），不解码像素。
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 按给定宽高读取图片：先按整数倍缩小解码，再缩放到正好的宽高。读不出来时为 null。
     */
    public static Bitmap compressBitmap(String path, int width, int height) {
        BitmapFactory.Options options = getBitmapOptions(path);
        options.inJustDecodeBounds = false;
        // Taking the smaller of the two ratios keeps both decoded sides near or above the target.
        // For example, 4000x3000 asked as 1000x1000 gives min(4, 3) = 3. Math.max(…, 1) avoids
        // division by zero, and the outer max keeps the size at least 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1)));
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The null check comes first because a failed decode has nothing to scale. Non-positive
        // sizes return the decoded bitmap unscaled, since createScaledBitmap rejects them.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height) || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
