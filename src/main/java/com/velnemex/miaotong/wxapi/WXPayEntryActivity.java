/*
 * Receives the WeChat SDK's payment callback. It turns the callback's error code into a
 * WannooPayResult plus a user-facing message and reports them under the action payAction, then
 * closes. The SDK handle from onCreate is reused in onNewIntent, so a later intent delivered to
 * this instance is also dispatched to onResp. Requests passed to onReq are ignored.
 */
package com.velnemex.miaotong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.callalio.pay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.tools.L;
import com.velnemex.base.user.pay.WannooPayResult;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.e("微信支付___onCreate");

        // The app id comes from the same string resource used for sharing and registration.
        // Signature checking is turned off.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wannoo_scheme_wepay), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        WannooPayResult payResult;
        String payMsg;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                payResult = WannooPayResult.OK;
                payMsg = "支付成功！";
                break;

            case BaseResp.ErrCode.ERR_COMM:
                payResult = WannooPayResult.ERROR;
                payMsg = "支付的参数有点问题。";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                payResult = WannooPayResult.AUTH_DENIED;
                payMsg = "应用配置有点问题。";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                payResult = WannooPayResult.CANCEL;
                payMsg = "支付已取消！";
                break;

            default:
                payResult = WannooPayResult.FAILED;
                payMsg = "支付失败！";
                break;
        }

        Intent intent = new Intent();
        // Receivers decode this with the ordinal of WannooPayResult, so changing the order of its
        // constants changes their meaning. Unlisted error codes end up as FAILED.
        intent.putExtra("resultCode", payResult.ordinal()); // 使用 WannooPayResult
        intent.putExtra("resultMessage", payMsg);
        intent.setAction("payAction");
        intent.setPackage(getPackageName());
        // Because this goes through LocalBroadcastManager, only receivers registered with it in
        // this process see payAction. Receivers registered directly on a context, as used for the
        // share results, don't receive it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Both animations are zero, so the activity closes without a transition.
        overridePendingTransition(0, 0);
    }
}
