/*
 * Keeps the user's token, phone number, login info and verification flags in one private
 * SharedPreferences file. Objects are stored as Gson JSON strings and read back into their
 * classes. The preferences and a single Editor are created lazily and shared by every static
 * method, and each write is applied on its own.
 */
package com.velnemex.base.tools.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.velnemex.base.info.InfoLogin;
import com.velnemex.base.info.InfoUserAuth;
import com.velnemex.base.tools.Tools;
import com.velnemex.base.tools.ToolsText;

/**
 * 用户数据存储
 */
public class ToolsUser {

    private static final String PREFERENCE_NAME = "wannooUser";// SharedPreferences 文件名
    private static final String USER_TOKEN = "userToken"; // 用户token
    private static final String USER_PHONE = "userPhone"; // 用户手机号
    private static final String USER_LOGIN = "userLogin"; // 用户登录信息
    private static final String USER_AUTH = "userAuthentication"; // 用户认证信息

    private static SharedPreferences sp;
    private static Editor editor;
    /**
     * Captured once when the class loads, so Tools.getAppContext must already return a context by
     * the first use of this class.
     */
    private static Context context = Tools.getAppContext();

    /**
     * 获取SharedPreferences
     */
    private static SharedPreferences getSp() {
        if (null == sp) {
            sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 提交轻量级存储数据 在SharedPreferences中以键值对的方式存储 并在一次编辑中批处理以延迟提交到存储。
     *
     * @return 返回SharedPreferences.Editor
     */
    private static Editor getEd() {
        if (null == editor) {
            // One Editor is reused for every write; each caller applies right after its own
            // change.
            editor = getSp().edit();
        }
        return editor;
    }

    public static void clear() {
        // Drops every key in this file, including the token, phone, login and verification
        // entries.
        getEd().clear().apply();
    }

    public static void remove(String key) {
        getEd().remove(key).apply();
    }

    private static void saveString(String key, String value) {
        getEd().putString(key, value).apply();
    }

    private static String getString(String key, String defaultValue) {
        return getSp().getString(key, defaultValue);
    }

    private static String getString(String key) {
        return getSp().getString(key, "");
    }

    private static void saveBoolean(String key, boolean value) {
        getEd().putBoolean(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    /**
     * 保存
     */
    private static void saveGson(String key, Object value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);

        saveString(key, json);
    }

    /**
     * 获取信息
     */
    @Nullable
    private static <T> T getGson(String key, Class<T> classOfT) {
        // When nothing is stored, the lookup falls back to an empty string, which is handed to
        // Gson as is; callers treat the result as nullable.
        String string = getString(key);
        Gson gson = new Gson();
        return gson.fromJson(string, classOfT);
    }

    /**
     * 存储用户Token
     */
    public static void saveUserToken(String userToken) {
        saveString(USER_TOKEN, userToken);
    }

    public static String getUserToken() {
        return getString(USER_TOKEN);
    }

    /**
     * 存储用户手机号
     */
    public static void saveUserPhone(String userPhone) {
        saveString(USER_PHONE, userPhone);
    }

    public static String getUserPhone() {
        return getString(USER_PHONE);
    }

    /**
     * 登录信息
     */
    public static void saveLoginInfo(@NonNull InfoLogin info) {
        // The token and phone are also kept under their own keys so they can be read without
        // parsing the whole login JSON. An exception is logged rather than thrown, and any earlier
        // writes in the block remain saved.
        try {
            saveUserToken(info.getToken());
            saveUserPhone(info.getPhone_number());

            saveGson(USER_LOGIN, info);
        } catch (Exception e) {
            Log.e("存储", "存储登录信息出错", e);
        }
    }

    @Nullable
    public static InfoLogin getLoginInfo() {
        return getGson(USER_LOGIN, InfoLogin.class);
    }

    /**
     * 用户认证信息
     */
    public static void saveUserAuth(@NonNull InfoLogin info) {
        try {
            InfoUserAuth auth = new InfoUserAuth();
            // Each flag is true only when the status parses to 1 through ToolsText.getInt; for
            // example, "1" gives true and "0" gives false.
            auth.setAuthStatus(1 == ToolsText.getInt(info.getPhone_auth_status()));// 总认证
            auth.setAuthStatusCert(1 == ToolsText.getInt(info.getPhone_cert_status()));// 信息认证
            auth.setAuthStatusImage(1 == ToolsText.getInt(info.getPhone_img_status()));// 照片认证
            auth.setAuthStatusFace(1 == ToolsText.getInt(info.getPhone_face_status()));// face++

            // Goes through the InfoUserAuth overload, which stores the flags as JSON under
            // USER_AUTH.
            saveUserAuth(auth);
        } catch (Exception e) {
            Log.e("存储", "存储用户认证信息出错", e);
        }
    }

    /**
     * 用户认证信息
     */
    public static void saveUserAuth(InfoUserAuth auth) {
        try {
            saveGson(USER_AUTH, auth);
        } catch (Exception e) {
            Log.e("存储", "存储用户认证信息出错", e);
        }
    }

    @Nullable
    public static InfoUserAuth getUserAuth() {
        return getGson(USER_AUTH, InfoUserAuth.class);
    }

}
