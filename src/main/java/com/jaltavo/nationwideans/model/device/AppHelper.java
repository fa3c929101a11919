/*
 * Static helpers that check login state and build type, and do small device tasks: reading the
 * status bar height, wrapping keyword matches in font tags, and writing a compressed copy of an
 * image into the app cache. Each method stands alone. The login checks read values from
 * UserSettings and the build check reads the version name from AppConfig.ApiConfig.
 * compressAndCache writes under App.instance's cache directory, so App.instance must be set before
 * it is called.
 */
package com.jaltavo.nationwideans.model.device;

import android.content.Context;
import android.text.TextUtils;

import com.obdeno.common.emoji.ImageUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.Md5Utils;
import com.obdeno.common.util.StringUtils;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.base.view.App;

import java.io.File;

/**
 * 系统性操作的工具类
 */

public class AppHelper {

    /**
     * 是否有AUTH数据
     */
    public static boolean hasAuthToken() {
        // nullToEmpty lets a null token count as absent instead of throwing; any token with length
        // above zero, even one made only of spaces, counts as present.
        return StringUtils.nullToEmpty(UserSettings.getAuthToken()).length() > 0;
    }

    /**
     * 判断一下是否还缺必填字段：手机号和微信都没有时需要先登录
     */
    public static boolean isMissingRequiredFields() {
        // A required field is missing only when both the phone and the union id are empty; either
        // one on its own is enough.
        return StringUtils.isEmpty(UserSettings.getLoginPhone())
                && StringUtils.isEmpty(UserSettings.getWxUnionid());
    }

    /**
     * 根据APP版本号判断是否为正式版本
     * 版本号含 -debug、-develop 或 -alpha 时不是正式版本
     */
    public static boolean isReleaseVersion() {
        Logger.logError("version = " + AppConfig.ApiConfig.INSTANCE.getVersionName());
        // These are plain substring checks on the version name, so "1.2.0-alpha3" is not a release
        // and "1.2.0" is; a suffix in another case, such as "-Debug", is not matched.
        return !AppConfig.ApiConfig.INSTANCE.getVersionName().contains("-debug")
                && !AppConfig.ApiConfig.INSTANCE.getVersionName().contains("-develop")
                && !AppConfig.ApiConfig.INSTANCE.getVersionName().contains("-alpha");
    }

    /**
     * 获取状态栏高度
     * @param context
     * @return 状态栏高度，获取失败时为0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the framework's internal dimen id for status_bar_height by reflection, then
            // resolves it to pixels through the context's resources; any failure on the way leaves
            // result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            // The static field's value is turned into a string and parsed back into an int
            // resource id.
            int resourceId = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 根据关键词高亮
     *
     * @param keyColor
     * @param rawContent
     * @param keyword
     * @return
     */
    public static String highlightKeyword(String keyColor, final String rawContent, final String keyword) {
        // A null or empty color falls back to the default.
        if (StringUtils.nullToEmpty(keyColor).length() == 0) {
            keyColor = "#fcbd00"; // default color
        }

        if (rawContent == null || rawContent.length() == 0) {
            return "";
        }

        // A null keyword returns the content unchanged; otherwise replace wraps every occurrence,
        // so "a b a" with keyword "a" gets two font tags.
        if (keyword == null || !rawContent.contains(keyword)) {
            return rawContent;
        }
        return rawContent.replace(keyword, "<font color=\"" + keyColor + "\">" + keyword + "</font>");
    }

    /**
     * 图片压缩优化
     * @param filepath
     * @param width
     * @param height
     * @param quality
     * @return 压缩后的缓存文件路径，失败时为null
     */
    public static String compressAndCache(String filepath, int width, int height, int quality) {
        try {
            if (TextUtils.isEmpty(filepath))
                return null;
            // The cache name joins the MD5 of the full source path with the file's own name, so
            // two photo.jpg files in different folders get different paths, and compressing the
            // same source again overwrites the same file. The parts are joined as plain strings,
            // so the data dir string must supply its own separators.
            String optimizedCacheFilepath = App.instance.getCacheDir().getAbsolutePath() + AppConfig.CachePaths.INSTANCE.getDataDir() + Md5Utils.md5(filepath) + new File(filepath).getName();
            ImageUtils.compressImage(filepath, optimizedCacheFilepath, width, height, quality);
            // Success is judged by whether the output file exists afterwards.
            if (new File(optimizedCacheFilepath).exists())
                return optimizedCacheFilepath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
