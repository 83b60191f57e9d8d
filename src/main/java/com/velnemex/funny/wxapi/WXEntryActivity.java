/*
 * Receives WeChat's answer to a share, maps its error code to a WannooShareResult and message,
 * broadcasts both within the app, then closes. onCreate and onNewIntent hand each intent to the
 * API, which calls onResp.
 */
package com.velnemex.funny.wxapi;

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
import com.velnemex.funny.R;

/**
 * 微信分享回调界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate, which runs before onNewIntent can use it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.e("微信___onCreate");

        //获取api接口
        this.api = WXAPIFactory.createWXAPI(this.getApplicationContext(), this.getString(R.string.wannoo_scheme_wepay), false);
        //处理intent返回数据,回调
        this.api.handleIntent(this.getIntent(), this);
    }

    /**
     * A reused instance gets the response here, since onCreate does not run again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //处理intent返回数据,回调
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        //通常不需要,故不做处理
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WannooShareResult shareResult;
        String shareMsg;
        // Unlisted codes fall to FAILED, so both variables are always assigned.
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
        // The result is sent as the enum's ordinal, so receivers decode it with
        // WannooShareResult.values()[code], and reordering the enum changes every code.
        intent.putExtra("resultCode", shareResult.ordinal());
        intent.putExtra("resultMessage", shareMsg);
        intent.setAction("shareAction");
        // Sent system-wide via Context.sendBroadcast but limited to this app's package; receivers
        // listen for the action shareAction.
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
