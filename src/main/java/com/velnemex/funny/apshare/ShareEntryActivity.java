/*
 * Receives share results from the Alipay share SDK and forwards them to the rest of the app as a
 * broadcast. onCreate builds the API with an id from string resources and hands it the launching
 * intent; onNewIntent does the same for later intents, relying on the API built in onCreate. The
 * SDK calls onResp, which maps the error code to a result and message, broadcasts them and closes
 * the activity without an animation.
 */
package com.velnemex.funny.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.velnemex.base.tools.L;
import com.velnemex.base.user.share.WannooShareResult;
import com.velnemex.funny.R;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {

    private IAPApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("支付宝___onCreate");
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
        // Any code not named in the cases, including new ones, falls to the default and reports
        // FAILED.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:// 成功的
                shareMsg = "分享成功！";
                shareResult = WannooShareResult.OK;
                break;
            case BaseResp.ErrCode.ERR_COMM:// 失败的
                shareMsg = "分享的参数有点问题。";
                shareResult = WannooShareResult.ERROR;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消的
                shareMsg = "分享已取消！";
                shareResult = WannooShareResult.CANCEL;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 鉴权失败
                shareMsg = "应用配置有点问题。";
                shareResult = WannooShareResult.AUTH_DENIED;
                break;
            default:// 失败的
                shareMsg = "分享失败！";
                shareResult = WannooShareResult.FAILED;
                break;
        }

        Intent intent = new Intent();
        // The result is sent as the enum's ordinal, so receivers that decode it depend on the
        // order of WannooShareResult's constants, and reordering them changes the meaning.
        intent.putExtra("resultCode", shareResult.ordinal());
        intent.putExtra("resultMessage", shareMsg);
        intent.setAction("shareAction");
        sendBroadcast(intent);

        ShareEntryActivity.this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
