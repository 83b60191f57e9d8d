package com.velnemex.base.tools.save;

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
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
