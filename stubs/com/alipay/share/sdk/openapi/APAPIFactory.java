package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Alipay share SDK's factory, written for this project because the SDK is not
 * served here and the Alipay app is absent on this host. The API it makes reports the app as not
 * installed.
 */
public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }

            @Override
            public int getZFBVersionCode() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /**
             * No Alipay app sends intents here, so there is nothing to read.
             */
            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                return false;
            }
        };
    }
}
