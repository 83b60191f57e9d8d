package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's request base, written for this project because the SDK is
 * not served here.
 */
public abstract class BaseReq {
}
