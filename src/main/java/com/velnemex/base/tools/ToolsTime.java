/*
 * Converts server timestamps, given as second counts in strings, into milliseconds and formatted
 * dates. Empty or non-numeric input becomes 0, and both formatters turn 0 into an empty string.
 */
package com.velnemex.base.tools;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间：服务端(PHP)给的时间戳以秒为单位。
 */
public class ToolsTime {

    /**
     * 秒转毫秒；空或不是数字时为 0。
     */
    public static long getTimeLongByPhp(String phpTime) {
        if (TextUtils.isEmpty(phpTime)) return 0;
        try {
            // Trims before parsing, so " 60 " gives 60000; a literal "0" also gives 0 and so
            // formats as empty.
            return Long.parseLong(phpTime.trim()) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 格式 yyyy-MM-dd HH:mm；时间戳为 0 时返回空串。
     */
    public static String getTimeByPhp(String phpTime) {
        long time = getTimeLongByPhp(phpTime);
        // A new SimpleDateFormat per call avoids sharing the non-thread-safe formatter; output
        // uses the device's default time zone.
        return 0 == time ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 格式 yyyy-MM-dd；时间戳为 0 时返回空串。
     */
    public static String getTimeStampStringByPhp(String phpTime) {
        long time = getTimeLongByPhp(phpTime);
        return 0 == time ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
