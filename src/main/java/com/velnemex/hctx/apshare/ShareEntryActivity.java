/*
 * Receives Alipay's answer to a share, maps its error code to a WannooShareResult and message,
 * broadcasts both within the app, then closes. The API is built from the wannoo_share_alipay
 * resource, and onResp runs once per intent handed to it.
 */
package com.velnemex.hctx.apshare;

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
 * 支付宝分享回调界面
 */
public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {

    /**
     * Set in onCreate, before onNewIntent can use it.
     */
    private IAPApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("支付宝___onCreate");
        this.api = APAPIFactory.createZFBApi(this.getApplicationContext(), this.getString(R.string.wannoo_share_alipay), false);
        this.api.handleIntent(this.getIntent(), this);
    }

    /**
     * A reused instance gets the response here, as onCreate does not run again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //通常不需要,故不做处理
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WannooShareResult shareResult;
        String shareMsg;
        // These are the Alipay share SDK's own ErrCode constants; unlisted codes fall to FAILED.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareResult = WannooShareResult.OK;
                shareMsg = "分享成功！";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                shareResult = WannooShareResult.ERROR;
                shareMsg = "分享的参数有点问题。";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResult = WannooShareResult.CANCEL;
                shareMsg = "分享已取消！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResult = WannooShareResult.AUTH_DENIED;
                shareMsg = "应用配置有点问题。";
                break;
            default:
                shareResult = WannooShareResult.FAILED;
                shareMsg = "分享失败！";
        }

        final Intent intent = new Intent();
        // The ordinal is the code, so WannooShareResult must keep its order for receivers to
        // decode it.
        intent.putExtra("resultCode", shareResult.ordinal());
        intent.putExtra("resultMessage", shareMsg);
        // Same action and extras as the WeChat share callback, so a shareAction receiver cannot
        // tell which service answered.
        intent.setAction("shareAction");
        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);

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
