package com.obdeno.common.util;

/**
 * 链接工具
 */
public class UrlUtils {
    /**
     * The link without surrounding white space; null becomes "".
     */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
