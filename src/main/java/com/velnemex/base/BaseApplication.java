/*
 * Application class that records itself in a static context when created. Through init it loads
 * app-wide strings from resources into static fields and sets up shared libraries: tools, push,
 * logging, the OkGo HTTP client and the X5 web engine. init runs these in a fixed order with the
 * strings first, and onCreate does not call it, so anything that needs these settings depends on
 * init having been called.
 */
package com.velnemex.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.tencent.smtt.sdk.QbSdk;
import com.velnemex.base.tools.L;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.user.push.WannooPushHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends MultiDexApplication {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
    }

    public static boolean isAppForeground() {
        return isAppForeground;
    }

    public static void setIsAppForeground(boolean isForeground) {
        BaseApplication.isAppForeground = isForeground;
    }

    /**
     * Process-wide foreground flag; it stays false until setIsAppForeground changes it.
     */
    private static boolean isAppForeground = false;


    protected void init() {
        // 初始化字符串
        this.initString();

        // 初始化工具类
        Tools.init(this);

        // 推送初始化
        WannooPushHelper.init(this.getApplicationContext(), false);

        // 日志
        this.initLog();

        // 网络框架
        this.initOkGo();

        // 腾讯X5内核
        this.initX5();
    }

    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    private void initLog() {
        L.init();
    }

    /**
     * 网络请求初始化
     */
    private void initOkGo() {
        //网络请求框架初始化
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //超时60秒
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        // All three timeouts are 60 * 1000 = 60 000 ms, so reading, writing and connecting each
        // get 60 seconds.
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);

        //使用sp保持cookie
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        // The client goes to OkGo after being built with the timeouts and a cookie jar that
        // persists cookies to SharedPreferences, so sessions outlive app restarts.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build());
    }

    public static String APPID;
    public static String LOGIN_KEY;
    public static String SAVE_NAME;
    public static String CURRENCY;//货币符号
    /**
     * These statics stay null until init runs, so reading them earlier gives null.
     */
    private void initString() {
        APPID = this.getResources().getString(R.string.wannoo_app_appid);
        LOGIN_KEY = this.getResources().getString(R.string.wannoo_app_login_key);
        SAVE_NAME = this.getResources().getString(R.string.wannoo_app_save_name);
        CURRENCY = this.getResources().getString(R.string.wannoo_currency);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
