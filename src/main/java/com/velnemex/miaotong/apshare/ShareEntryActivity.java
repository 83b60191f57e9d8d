/*
 * Receives the Alipay share SDK's callback for a share started elsewhere in the app. It maps the
 * callback's error code to a WannooShareResult and a user-facing message, broadcasts both inside
 * this package and closes itself. The SDK handle is built in onCreate and reused in onNewIntent,
 * so each delivered intent reaches onResp through the same handle. Incoming requests to onReq are
 * ignored.
 */
package com.velnemex.miaotong.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.callalio.pay.R;
import com.velnemex.base.tools.L;
import com.velnemex.base.user.share.WannooShareResult;

/**
 * 支付宝分享
 */
public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {

    private IAPApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.e("支付宝___onCreate");

        // The app id comes from a string resource, and the handle must exist before handleIntent,
        // because handleIntent is what calls back into onReq or onResp.
        api = APAPIFactory.createZFBApi(getApplicationContext(), getString(R.string.wannoo_share_alipay), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        WannooShareResult shareResult;
        String shareMsg;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareResult = WannooShareResult.OK;
                shareMsg = "分享成功！";
                break;

            case BaseResp.ErrCode.ERR_COMM:
                shareResult = WannooShareResult.ERROR;
                shareMsg = "分享的参数有点问题。";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResult = WannooShareResult.AUTH_DENIED;
                shareMsg = "应用配置有点问题。";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResult = WannooShareResult.CANCEL;
                shareMsg = "分享已取消！";
                break;

            default:
                shareResult = WannooShareResult.FAILED;
                shareMsg = "分享失败！";
                break;
        }

        Intent intent = new Intent();
        // The code sent is the enum's ordinal, so receivers of shareAction depend on the
        // declaration order of WannooShareResult, and reordering its constants changes the codes
        // they read. Any error code not listed above falls into FAILED.
        intent.putExtra("resultCode", shareResult.ordinal());
        intent.putExtra("resultMessage", shareMsg);
        intent.setAction("shareAction");
        intent.setPackage(getPackageName());
        // This is a normal context broadcast, kept to this app's package by setPackage.
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations let the activity disappear without a visible close
        // transition.
        overridePendingTransition(0, 0);
    }
}
