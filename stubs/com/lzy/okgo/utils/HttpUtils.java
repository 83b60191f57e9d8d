package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for OkGo's HttpUtils, written for this project. Only the main-thread helper.
 */
public class HttpUtils {

    /**
     * Runs the runnable at once when called on the main thread, otherwise posts it to the main
     * Looper. Posts keep their order.
     */
    public static void runOnUiThread(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
