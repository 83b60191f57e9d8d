package com.alipay.share.sdk.openapi;

/**
 * Stand-in for the Alipay share SDK's callback, written for this project because the SDK is not
 * served here. Implemented by the app's share entry activities.
 */
public interface IAPAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
