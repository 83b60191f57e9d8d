/*
 * Registers the app ID from this package's wannoo_scheme_wepay string resource with the WeChat SDK
 * each time any broadcast arrives; the intent's content is ignored.
 */
package com.velnemex.hctx.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callalio.pay.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velnemex.base.tools.L;

/**
 * 微信_注册微信支付、分享
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("微信___onReceive");

        // The same value is used to create the API and as the ID registered.
        final String wannoo_scheme_wepay = context.getString(R.string.wannoo_scheme_wepay);
        final IWXAPI api = WXAPIFactory.createWXAPI(context, wannoo_scheme_wepay);
        api.registerApp(wannoo_scheme_wepay);

        Log.i("____AppRegister___", "将该app注册到微信");
    }

}
