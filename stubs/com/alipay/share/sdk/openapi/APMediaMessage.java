package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Alipay share SDK's media message, written for this project because the SDK is
 * not served here. Only the fields the share screen sets.
 */
public class APMediaMessage {

    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;

    private byte[] thumbData;

    /**
     * The bitmap is copied out as JPEG bytes, so the caller may recycle it right after.
     */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    /**
     * What a message carries: an image or a web page.
     */
    public interface IMediaObject {
    }
}
