/*
 * Receives WeChat share results through the WeChat open SDK and turns them into a broadcast.
 * onCreate creates the API object with the wannoo_scheme_wepay app id and passes it the launching
 * intent, and onNewIntent passes it any later ones. The SDK calls back onResp, which maps the
 * error code to a WannooShareResult and message. It sends them as a package-restricted shareAction
 * broadcast and then finishes the activity.
 */
package com.velnemex.juhuitong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.tools.L;
import com.velnemex.base.user.share.WannooShareResult;
import com.velnemex.juhuitong.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("微信___onCreate");

        // onNewIntent relies on api being assigned here first, since it calls handleIntent without
        // a null check.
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
        WannooShareResult shareResult;
        String shareMsg;
        // Any code not matched by the four cases becomes FAILED, so every response still produces
        // a broadcast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareResult = WannooShareResult.OK;
                shareMsg = "分享成功！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResult = WannooShareResult.CANCEL;
                shareMsg = "分享已取消！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResult = WannooShareResult.AUTH_DENIED;
                shareMsg = "应用配置有点问题。";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                shareResult = WannooShareResult.ERROR;
                shareMsg = "分享的参数有点问题。";
                break;
            default:
                shareResult = WannooShareResult.FAILED;
                shareMsg = "分享失败！";
                break;
        }

        Intent intent = new Intent();
        // Receivers read resultCode as the enum ordinal and must map it back using the same
        // WannooShareResult constant order.
        intent.putExtra("resultCode", shareResult.ordinal());
        intent.putExtra("resultMessage", shareMsg);
        intent.setAction("shareAction");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources makes the activity vanish without a transition.
        overridePendingTransition(0, 0);
    }
}
