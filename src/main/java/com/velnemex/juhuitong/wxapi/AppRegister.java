/*
 * Broadcast receiver that registers the app with the WeChat open SDK whenever it receives any
 * intent. It uses the app id from the wannoo_scheme_wepay string resource, keeps no state and
 * ignores the intent's contents.
 */
package com.velnemex.juhuitong.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.tools.L;
import com.velnemex.juhuitong.R;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("微信___onReceive");

        String wechatId = context.getString(R.string.wannoo_scheme_wepay);
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wechatId);

        // 将该app注册到微信
        msgApi.registerApp(wechatId);
        Log.i("____AppRegister___", "将该app注册到微信");
    }

}
