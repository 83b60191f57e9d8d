/*
 * Receives WeChat's payment result, maps its error code to a WannooPayResult and message, sends
 * both over a local broadcast, then closes; onCreate and onNewIntent pass each intent to the API,
 * which calls onResp.
 */
package com.velnemex.hctx.wxapi;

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
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate before onNewIntent can read it.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("微信支付___onCreate");
        this.api = WXAPIFactory.createWXAPI(this.getApplicationContext(), this.getString(R.string.wannoo_scheme_wepay), false);
        this.api.handleIntent(this.getIntent(), this);
    }

    /**
     * Results for a reused instance arrive here, since onCreate is not called again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
        //通常不需要,故不做处理
    }

    @Override
    public void onResp(final BaseResp baseResp) {
        WannooPayResult payResult;
        String payMsg;
        switch (baseResp.errCode) {
            // 0, -1, -2 and -4 match the SDK's ERR_OK, ERR_COMM, ERR_USER_CANCEL and
            // ERR_AUTH_DENIED; any other code, -3 included, becomes FAILED.
            case 0:
                payResult = WannooPayResult.OK;
                payMsg = "支付成功！";
                break;
            case -1:
                payResult = WannooPayResult.ERROR;
                payMsg = "支付的参数有点问题。";
                break;
            case -2:
                payResult = WannooPayResult.CANCEL;
                payMsg = "支付已取消！";
                break;
            case -4:
                payResult = WannooPayResult.AUTH_DENIED;
                payMsg = "应用配置有点问题。";
                break;
            default:
                payResult = WannooPayResult.FAILED;
                payMsg = "支付失败！";
        }

        final Intent intent = new Intent();
        // Sends the ordinal, so receivers decode with WannooPayResult.values()[code] and depend on
        // the enum's order.
        intent.putExtra("resultCode", payResult.ordinal());
        intent.putExtra("resultMessage", payMsg);
        intent.setAction("payAction");
        intent.setPackage(this.getPackageName());
        // Goes through LocalBroadcastManager, so only receivers registered there for payAction
        // hear it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        this.finish();
    }

    /**
     * Every close, including onResp's, skips the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        // 覆写的过渡动画时，执行该方法设置：无动画
        this.overridePendingTransition(0, 0);
    }

}
