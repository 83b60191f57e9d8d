/*
 * Receives share results from the Alipay share SDK and turns them into a broadcast. onCreate
 * builds the SDK API object and hands it the launching intent, and onNewIntent hands it any later
 * ones. The SDK then calls onResp, which maps the error code to a WannooShareResult and a message.
 * It broadcasts them under the action shareAction, restricted to this package, and closes the
 * activity.
 */
package com.velnemex.juhuitong.apshare;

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
import com.velnemex.juhuitong.R;

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {

    private IAPApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("支付宝___onCreate");

        // api must be assigned here before onNewIntent runs, because that method uses it without a
        // null check.
        api = APAPIFactory.createZFBApi(getApplicationContext(), getString(R.string.wannoo_share_alipay), false);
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
        // Codes outside the four named cases all fall to FAILED, so a new SDK error code is still
        // reported rather than dropped.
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
        // The result is sent as the enum ordinal, so a receiver must decode it against the same
        // WannooShareResult order. Reordering the enum constants changes what each number means.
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
        // Passing 0 for both animations closes the activity with no visible transition.
        overridePendingTransition(0, 0);
    }

}
