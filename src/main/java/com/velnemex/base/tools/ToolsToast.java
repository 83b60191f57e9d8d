/*
 * Shows toast messages from any thread, keeping one static Toast so that a new message cancels the
 * one still on screen.
 */
package com.velnemex.base.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnemex.base.BaseApplication;

/**
 * 吐司：一个应用只留一个 Toast，新消息替换旧消息；空消息不显示。
 */
public class ToolsToast {

    private static Toast toast;

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Empty or null text, or no application context yet, is dropped silently instead of
        // failing.
        if (TextUtils.isEmpty(msg) || BaseApplication.getAppContext() == null) return;
        // Toasts may be asked for from any thread; they are shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread only, so the static toast is always read and
                // replaced there and needs no lock.
                if (toast != null) toast.cancel();
                toast = Toast.makeText(BaseApplication.getAppContext(), msg, duration);
                toast.show();
            }
        });
    }
}
