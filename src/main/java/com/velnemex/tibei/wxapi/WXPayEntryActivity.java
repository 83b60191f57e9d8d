/*
 * Receives WeChat Pay's result callback, maps its error code to a WannooPayResult and a message,
 * and sends them as an in-process local broadcast with the action "payAction" before closing.
 * onCreate and onNewIntent both hand their intent to the SDK, which calls onResp. Unlike the share
 * activities it uses LocalBroadcastManager, so a listener has to register there to get the payment
 * outcome.
 */
package com.velnemex.tibei.wxapi;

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
 * 微信回调
 * */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Built in onCreate; onNewIntent assumes it exists.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("微信支付___onCreate");

        api = WXAPIFactory.createWXAPI(getApplicationContext(),
                getString(R.string.wannoo_scheme_wepay), false);
        // The SDK parses this intent and calls onResp with the payment result.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat delivery to the live instance goes through the same parsing.
        api.handleIntent(intent, this);
    }

    @Override // IWXAPIEventHandler
    public void onReq(BaseReq req) {

    }

    @Override // IWXAPIEventHandler
    public void onResp(BaseResp resp) {

        WannooPayResult payResult;
        String payMsg;

        // ERR_OK means success; unknown codes become FAILED.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM: // 普通错误类型
                payResult = WannooPayResult.ERROR;
                payMsg = "支付的参数有点问题。";
                break;
            case BaseResp.ErrCode.ERR_OK: // 支付成功
                payResult = WannooPayResult.OK;
                payMsg = "支付成功！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                payResult = WannooPayResult.CANCEL;
                payMsg = "支付已取消！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权失败
                payResult = WannooPayResult.AUTH_DENIED;
                payMsg = "应用配置有点问题。";
                break;
            default:
                payResult = WannooPayResult.FAILED;
                payMsg = "支付失败！";
                break;
        }

        Intent intent = new Intent();
        // The ordinal must be read back against WannooPayResult's declaration order.
        intent.putExtra("resultCode", payResult.ordinal());
        intent.putExtra("resultMessage", payMsg);
        intent.setAction("payAction");
        intent.setPackage(getPackageName());

        // Delivered only inside this process, so only receivers registered with
        // LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Closes right after reporting, since the activity only relays the result.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // No transition, so the closing is not seen.
        overridePendingTransition(0, 0);
    }
}
