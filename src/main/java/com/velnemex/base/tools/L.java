/*
 * Logs errors under one fixed tag. The isShow flag starts true and init sets it true, so messages
 * are printed whether or not init has run.
 */
package com.velnemex.base.tools;

import android.util.Log;

/**
 * 日志：所有日志走同一个标签，init 之前和之后都可以调用。
 */
public class L {

    private static final String TAG = "wannoo";

    private static boolean isShow = true;

    public static void init() {
        isShow = true;
    }

    public static void e(String msg) {
        if (isShow) {
            // String.valueOf turns a null message into the text "null" so Log.e is never given
            // null.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isShow) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
