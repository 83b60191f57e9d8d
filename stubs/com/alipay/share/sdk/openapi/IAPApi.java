package com.alipay.share.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the Alipay share SDK's API, written for this project because the SDK is not
 * served here and the Alipay app is absent on this host. Only the calls the app makes.
 */
public interface IAPApi {

    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();

    int getZFBVersionCode();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IAPAPIEventHandler handler);
}
