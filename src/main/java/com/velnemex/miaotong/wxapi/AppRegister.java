/*
 * Registers this app with the WeChat SDK whenever an intent reaches this receiver. It uses the app
 * id stored in a string resource, which is the same id the WeChat entry activities pass to
 * createWXAPI.
 */
package com.velnemex.miaotong.wxapi;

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

        String wechatId = context.getString(R.string.wannoo_scheme_wepay);
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatId);
        api.registerApp(wechatId);
        Log.i("____AppRegister___", "将该app注册到微信");
    }
}
