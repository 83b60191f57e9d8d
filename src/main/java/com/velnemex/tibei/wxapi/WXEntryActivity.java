/*
 * Receives the WeChat SDK's share callback, maps its error code to a WannooShareResult and a
 * message, broadcasts both within this app and closes. Both onCreate and onNewIntent pass their
 * intent to the SDK, which then calls onResp. It sends the same action, "shareAction", and extras
 * as the Alipay share activity, so one receiver handles both channels and cannot tell them apart.
 */
package com.velnemex.tibei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.callalio.pay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.tools.L;
import com.velnemex.base.user.share.WannooShareResult;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("微信___onCreate");

        // Uses the same app id resource as the pay activity.
        api = WXAPIFactory.createWXAPI(getApplicationContext(),
                getString(R.string.wannoo_scheme_wepay), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a new callback reaching an already-running instance be handled too.
        api.handleIntent(intent, this);
    }

    @Override // IWXAPIEventHandler
    public void onReq(BaseReq req) {
    }

    @Override // IWXAPIEventHandler
    public void onResp(BaseResp resp) {

        WannooShareResult shareResult;
        String shareMsg;

        // Codes other than the four listed fall to FAILED.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM: // 普通错误类型
                shareResult = WannooShareResult.ERROR;
                shareMsg = "分享的参数有点问题。";
                break;
            case BaseResp.ErrCode.ERR_OK: // 成功
                shareResult = WannooShareResult.OK;
                shareMsg = "分享成功！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                shareResult = WannooShareResult.CANCEL;
                shareMsg = "分享已取消！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 授权失败
                shareResult = WannooShareResult.AUTH_DENIED;
                shareMsg = "应用配置有点问题。";
                break;
            default:
                shareResult = WannooShareResult.FAILED;
                shareMsg = "分享失败！";
                break;
        }

        Intent intent = new Intent();
        // Sent as an ordinal, so the receiver's decoding depends on the enum's declaration order.
        intent.putExtra("resultCode", shareResult.ordinal());
        intent.putExtra("resultMessage", shareMsg);
        intent.setAction("shareAction");
        // Restricts the broadcast to receivers in this package.
        intent.setPackage(getPackageName());

        // Sent through the Context, so a receiver registered only with LocalBroadcastManager never
        // sees it.
        sendBroadcast(intent);

        // The activity closes after a single response.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation so the screen vanishes at once.
        overridePendingTransition(0, 0);
    }
}
