/*
 * Null-tolerant string and collection checks, lenient int parsing, regex checks for links and
 * phone numbers, and HTML to styled text. Several methods only delegate to another one, so each
 * such pair always gives the same answer.
 */
package com.obdeno.common.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.+");
    /**
     * Exactly 11 digits starting with 1, with nothing around them; spaces, dashes or a leading +
     * make it fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean hasItems(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean hasText(String str) {
        // Unlike isNotEmpty, text of only white space counts as empty: "  " gives false here but
        // true there.
        return str != null && str.trim().length() > 0;
    }

    /**
     * null becomes "".
     */
    public static String nonNull(String str) {
        return str == null ? "" : str;
    }

    public static String nullToEmpty(String str) {
        return nonNull(str);
    }

    /**
     * 0 when the text is not a whole number.
     */
    public static int toInt(String str) {
        try {
            // Trimming lets " 42 " give 42; null, decimals and values outside int range such as
            // "3000000000" give 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Any scheme://… link: web pages and the app's own scheme alike.
     */
    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isValidPhone(String str) {
        return isPhoneNumber(str);
    }

    public static Spanned fromHtml(String html) {
        // nonNull keeps null away from Html.fromHtml, so null input gives empty styled text.
        return Html.fromHtml(nonNull(html));
    }
}
