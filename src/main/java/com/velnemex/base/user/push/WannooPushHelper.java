/*
 * Sends broadcasts, limited to the calling app's own package, that ask a receiver there to
 * initialise push, bind a login alias or clear it on logout. Each call builds a new Intent with
 * one of three actions; any payload goes under one shared extra key whose type depends on the
 * action.
 */
package com.velnemex.base.user.push;

import android.content.Context;
import android.content.Intent;

public class WannooPushHelper {

    private static final String EXTRA_MESSAGE = "WANNOO_PUSH_MESSAGE";

    private static final String ACTION_INIT   = "WANNOO_PUSH_INIT";
    private static final String ACTION_LOGIN  = "WANNOO_PUSH_LOGIN";
    private static final String ACTION_LOGOUT = "WANNOO_PUSH_LOGOUT";

    public static void init(Context context, boolean isDebug) {
        Intent intent = new Intent();
        // The shared key holds a boolean here but a String in login, so a receiver must read it
        // with the getter that matches the action.
        intent.putExtra(EXTRA_MESSAGE, isDebug);
        intent.setAction(ACTION_INIT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 当 APP 登录成功时需要调用
     */
    public static void login(Context context, String alias) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MESSAGE, alias);
        intent.setAction(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 当 APP 退出登录时需要调用
     */
    public static void logout(Context context) {
        Intent intent = new Intent();
        // No extra is attached, so the action alone signals logout.
        intent.setAction(ACTION_LOGOUT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
