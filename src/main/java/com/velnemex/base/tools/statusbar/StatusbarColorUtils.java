/*
 * Switches the status bar icons between dark and light by setting or clearing one system UI flag
 * on the window's decor view.
 */
package com.velnemex.base.tools.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字和图标的深浅：isDark 为 true 时用深色图标（浅色背景上），false 时用浅色图标。
 */
public class StatusbarColorUtils {

    public static void setBarDark(Activity activity, boolean isDark) {
        // The light-status-bar flag exists from API 23 (M); on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears only that bit, leaving the other system UI flags as they were.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
