/*
 * On any broadcast it receives, registers this app with WeChat by building an IWXAPI from the
 * wannoo_scheme_wepay string; the intent's contents are ignored.
 */
package com.velnemex.bkd.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callalio.pay.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.tools.L;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		L.e("微信___onReceive");

		// 将该app注册到微信
		String strWxScheme = context.getString(R.string.wannoo_scheme_wepay);
		// One resource string serves as the id for both createWXAPI and registerApp, so the two
		// cannot drift apart.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, strWxScheme);
		wxapi.registerApp(strWxScheme);
		Log.i("____AppRegister___", "将该app注册到微信");
	}
}
