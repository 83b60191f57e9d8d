package com.velnemex.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app as the served WeChat SDK sees it, for tests: installed (its package with the
 * signature the SDK checks), and answering into the app's entry screens the way WeChat does.
 */
public final class WeChatApp {

    private static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** Puts WeChat on the device, new enough for sharing and paying. */
    public static void install() throws Exception {
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        Field field = comm.getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The request the app last handed to WeChat, as the SDK bundled it. */
    public static Bundle lastRequest() {
        final Bundle[] last = new Bundle[1];
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The app may hand the request over only once the backend's reply has come back.
        BackendRule.await("the request to WeChat", () -> {
            Intent intent;
            while ((intent = app.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName())) {
                    last[0] = intent.getExtras();
                }
            }
            return last[0] != null;
        });
        return last[0];
    }

    /** The intent WeChat sends to the app's entry screen with this answer. */
    public static Intent answer(Context app, Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
