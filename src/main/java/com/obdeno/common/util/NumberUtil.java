package com.obdeno.common.util;

/**
 * 数字工具
 */
public class NumberUtil {
    /**
     * 0 when the text is not a whole number.
     */
    public static long parse(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
