/*
 * Shows and hides the soft keyboard for the focused view of one Activity, using the Activity and
 * its InputMethodManager captured at construction.
 */
package com.velnemex.base.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * 手机软键盘
 */

public class ToolsKeyboard {

    private Activity activity;
    private InputMethodManager inputManager;

    /**
     * A failure here is logged and leaves inputManager null, which turns both methods into no-ops
     * instead of throwing.
     */
    public ToolsKeyboard(Activity activity) {
        try {
            this.activity = activity;
            this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception e) {
            Log.e("软键盘", "获取管理器出错", e);
        }
    }

    public void showKeyboard() {
        try {
            // Both methods act on the focused view; with no focused view they do nothing.
            if (activity != null && inputManager != null && activity.getCurrentFocus() != null) {
                inputManager.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } catch (Exception e) {
            Log.e("软键盘", "隐藏出错", e);
        }
    }

    public void hideKeyboard() {
        try {
            if (activity != null && inputManager != null && activity.getCurrentFocus() != null) {
                // The window token comes from the focused view. HIDE_NOT_ALWAYS leaves in place a
                // keyboard the user forced open.
                inputManager.hideSoftInputFromWindow(activity
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.e("软键盘", "隐藏出错", e);
        }
    }

}
