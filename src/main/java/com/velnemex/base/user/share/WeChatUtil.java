/*
 * Encodes a bitmap as PNG bytes; with needRecycle true it is recycled after compression, so the
 * caller must not use it afterwards.
 */
package com.velnemex.base.user.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享的缩略图转字节。
 */
class WeChatUtil {

    static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }
}
