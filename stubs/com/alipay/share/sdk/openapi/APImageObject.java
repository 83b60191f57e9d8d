package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's image content, written for this project because the SDK is
 * not served here.
 */
public class APImageObject implements APMediaMessage.IMediaObject {

    private String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
