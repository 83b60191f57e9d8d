/*
 * Receives WeChat pay responses, maps the numeric code to a WannooPayResult and a Chinese message,
 * and sends them with action "payAction" through LocalBroadcastManager before finishing. Unlike
 * the share entries, this broadcast stays inside the app's process, so only receivers registered
 * with LocalBroadcastManager get it. onCreate creates the IWXAPI and handles the launch intent,
 * and onNewIntent reuses that instance for intents arriving later.
 */
package com.velnemex.bkd.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api; // 第一步：声明IWXAPI实例

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		L.e("微信支付___onCreate");

		// 第二步：创建IWXAPI实例
		api = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.wannoo_scheme_wepay), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 第三步：处理微信终端发送过来的结果
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {

		WannooPayResult payResult;
		String payMsg;

		switch (baseResp.errCode) {
		// Codes are matched as literals; any value not listed here, for example -3, maps to
		// FAILED.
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
			break;
		}

		Intent intent = new Intent();
		// As with the share results, the code sent is the enum ordinal, so WannooPayResult's order
		// fixes its meaning.
		intent.putExtra("resultCode", payResult.ordinal());
		intent.putExtra("resultMessage", payMsg);
		intent.setAction("payAction");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		finish();
	}
	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}
