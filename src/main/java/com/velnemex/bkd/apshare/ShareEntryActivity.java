/*
 * Receives the Alipay share SDK's callback, turns its error code into a WannooShareResult and a
 * Chinese message, broadcasts both app-wide with action "shareAction", and then closes itself.
 * onCreate builds the IAPApi and hands it the launching intent. onNewIntent passes later intents
 * to that same instance, so api must already be set in onCreate. The SDK then calls onResp, which
 * finishes the activity, so each instance reports one result.
 */
package com.velnemex.bkd.apshare;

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

public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {

	private IAPApi api; // 第一步：声明IAPApi实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.e("支付宝___onCreate");

		// 第二步：创建IAPApi实例
		api = APAPIFactory.createZFBApi(getApplicationContext(), getString(R.string.wannoo_share_alipay), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 第三步：处理支付宝发送过来的结果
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
			break;
		}

		Intent intent = new Intent();
		// resultCode is the enum's ordinal, so a receiver decodes it by WannooShareResult's
		// declaration order; reordering that enum changes the numbers sent.
		intent.putExtra("resultCode", shareResult.ordinal());
		intent.putExtra("resultMessage", shareMsg);
		intent.setAction("shareAction");
		sendBroadcast(intent);

		finish();
	}
	

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 drops the closing animation for this activity.
		overridePendingTransition(0, 0);
	}
}
