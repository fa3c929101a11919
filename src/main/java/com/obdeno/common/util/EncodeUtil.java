package com.obdeno.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 编码工具
 */
public class EncodeUtil {
    /**
     * URL-safe Base64 of the text's UTF-8 bytes.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
