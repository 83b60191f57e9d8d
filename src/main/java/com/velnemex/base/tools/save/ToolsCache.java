/*
 * Measures and clears the app's cache directories and formats byte counts for display. Both the
 * size and clear methods walk the internal cache directory and, only while external storage is
 * mounted, the external cache directory, recursing into subfolders. The cache directories
 * themselves are kept; only their contents are summed or deleted.
 */
package com.velnemex.base.tools.save;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的显示。
 */
public class ToolsCache {

    /**
     * 字节数转成 B、KB、MB、GB、TB，保留两位小数，例如 1536 为 "1.50KB"。
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides until below 1024 or the last unit; e.g. 1536 becomes 1.5 with unit KB, while
        // 2048 TB stops at TB and prints 2048.00TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // new BigDecimal(double) takes the binary value exactly, then setScale rounds half up to
        // two decimals, so 1.5 prints as 1.50.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 应用缓存（内部缓存目录，外部存储已挂载时加上外部缓存目录）的总大小，已格式化。
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除应用缓存：删除内部缓存目录和（已挂载时）外部缓存目录里的内容。
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // A null directory, or one that cannot be listed, counts as 0 bytes.
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first because File.delete fails on a directory that still has
                // entries.
                if (f.isDirectory()) {
                    deleteContents(f);
                }
                // The result of delete is ignored, so a file that cannot be removed stays without
                // any error.
                f.delete();
            }
        }
    }
}
