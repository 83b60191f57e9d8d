/*
 * Caches build metadata read by reflection from a BuildConfig class, and offers login-state
 * helpers over the stored user data. init must run with a Context before the getters return real
 * values. Until then they return false, 0, "1.0" or null.
 */
package com.velnemex.base.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velnemex.base.BaseApplication;
import com.velnemex.base.tools.save.ToolsUser;
import com.velnemex.base.user.push.WannooPushHelper;

import java.lang.reflect.Field;

public class Tools {

    /**
     * Null means the metadata has not been parsed yet, and init uses it as its run-once guard.
     */
    private static Boolean isDebug = null;
    private static String applicationId = null;
    private static int versionCode;
    private static String versionName = null;
    private static String flavor = null;

    public static void init(Context context) {
        try {
            if (isDebug == null) {
                applicationId = context.getPackageName();
                Class cls;
                try {
                    // BuildConfig is looked up under the package name first. The fixed
                    // com.velnemex.funny package is used only when no class exists there.
                    cls = Class.forName(applicationId + ".BuildConfig");
                } catch (ClassNotFoundException e) {
                    cls = Class.forName("com.velnemex.funny.BuildConfig");
                }
                analysisBuildConfig(cls);
            }
        } catch (Exception e) {
            Log.e("Wannoo", "解析buildConfig信息失败", e);
        }
    }

    public static Boolean getIsDebug() {
        if (isDebug == null) return false;
        else return isDebug;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return TextUtils.isEmpty(versionName) ? "1.0" : versionName;
    }

    public static String getFLAVOR() {
        return flavor;
    }

    /**
     * The fields are public statics, so each get call passes null as the instance. DEBUG is stored
     * first: if a later field is missing, the exception leaves isDebug set, init will not retry,
     * and the remaining values keep their defaults.
     */
    private static void analysisBuildConfig(Class cls) throws NoSuchFieldException, IllegalAccessException {
        Field DEBUG = cls.getField("DEBUG");
        DEBUG.setAccessible(true);
        isDebug = DEBUG.getBoolean(null);

        Field VERSION_CODE = cls.getField("VERSION_CODE");
        versionCode = VERSION_CODE.getInt(null);

        Field VERSION_NAME = cls.getField("VERSION_NAME");
        versionName = (String) VERSION_NAME.get(null);

        Field FLAVOR = cls.getField("FLAVOR");
        flavor = (String) FLAVOR.get(null);
    }

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        // Logged in means a non-empty stored token; no server check is made.
        return !TextUtils.isEmpty(ToolsUser.getUserToken());
    }

    /**
     * 退出登录
     */
    public static void Logout() {
        // The phone is read before clear() and saved back afterwards, so it outlives logout. Any
        // exception, including one from the push logout, is swallowed.
        try {
            String phone = ToolsUser.getUserPhone();
            ToolsUser.clear();
            ToolsUser.saveUserPhone(phone);
            WannooPushHelper.logout(getAppContext());
        } catch (Exception e) {
        }
    }
}
