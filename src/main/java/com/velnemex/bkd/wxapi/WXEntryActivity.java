/*
 * Receives WeChat OpenSDK responses for shares, maps the response code to a WannooShareResult plus
 * a Chinese message, sends them as a global broadcast with action "shareAction", and finishes. The
 * IWXAPI built in onCreate is reused by onNewIntent, which forwards any later intent to it, so the
 * field must be set before then. It sends the same action and extra keys as the Alipay share
 * entry, so one receiver can handle results from both.
 */
package com.velnemex.bkd.wxapi;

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

	private IWXAPI api; // 第一步：声明IWXAPI实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		L.e("微信___onCreate");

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
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {

		WannooShareResult shareResult;
		String shareMsg;
		// Any code outside the four listed ones falls to FAILED with the generic message.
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
		// The ordinal ties the number sent to WannooShareResult's declaration order.
		intent.putExtra("resultCode", shareResult.ordinal());
		intent.putExtra("resultMessage", shareMsg);
		intent.setAction("shareAction");
		sendBroadcast(intent);

		finish();
	}
	

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}
