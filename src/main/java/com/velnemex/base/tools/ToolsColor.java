/*
 * Exposes two fixed ARGB color constants and thin wrappers that resolve color resources through
 * ContextCompat, giving callers one call across platform versions.
 */
package com.velnemex.base.tools;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class ToolsColor {

    public static final int TEXT_RED = 0xFFFF7854;//字体红色
    public static final int THEME = 0xFFDD4F4B;//主题色

    public static final ColorStateList getColorStateList(Context context, @ColorRes int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
