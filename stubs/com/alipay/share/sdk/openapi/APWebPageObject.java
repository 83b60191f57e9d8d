package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's web page content, written for this project because the SDK
 * is not served here.
 */
public class APWebPageObject implements APMediaMessage.IMediaObject {

    public String webpageUrl;
}
