/*
 * Measures the screen and converts dp or sp values to pixels, using an application context
 * captured once in a static field. The width and height getters ask the default display for its
 * full real size on API 17 and later, and use the older getWidth/getHeight otherwise. The status
 * bar height comes from the top of the window's visible frame. setStatusHeight waits briefly so
 * the window has been laid out, then reads that height and applies it to a view.
 */
package com.velnemex.base.tools;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velnemex.base.BaseApplication;

public class ToolsSize {

    /**
     * Read once when the class is first loaded, so anything that later changes what
     * BaseApplication.getAppContext returns is not seen here.
     */
    private static Context context = BaseApplication.getAppContext();

    // 获取当前手机的屏幕宽度
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int screenWidth = 0;
        // getRealSize includes the area taken by system bars, so on API 17 and later the result
        // can be larger than what the getWidth branch reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            display.getRealSize(point);
            screenWidth = point.x;
        } else {
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    // 获取当前手机的屏幕高度
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            display.getRealSize(point);
            screenHeight = point.y;
        } else {
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }

    // 状态栏高度
    public static int getStatusHeight(Window window) {
        Rect rect= new Rect();
        View view = window.getDecorView();
        // The visible frame starts just below the status bar, so its top edge is that bar's height
        // in pixels.
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * The 50 ms delay gives the window time to lay out before the frame is read. The Handler is
     * built on the calling thread, so that thread needs a Looper. v's layout params must be
     * LinearLayout.LayoutParams, or the cast throws ClassCastException.
     */
    public static void setStatusHeight(final Window window, final View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) v.getLayoutParams();
                par.height = ToolsSize.getStatusHeight(window);
                v.setLayoutParams(par);
            }
        }, 50);
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int getSize(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Math.round rounds halves up, for example 15 dp at density 1.5 gives 22.5, which becomes
        // 23 px.
        return Math.round(dpValue * scale);
    }

    // 根据手机的分辨率从 sp 的单位 转成为 px(像素)
    public static int getSizeBySp(float spValue) {
        // scaledDensity also carries the user's font scale, for example density 2.0 with font
        // scale 1.15 gives 2.3, and 14 sp becomes 32.2, which rounds to 32 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(spValue * scale);
    }

}
