/*
 * Static accessors for per-user and per-device values, mostly kept in PrefsHelper under fixed
 * string keys; the device id alone is kept in a DiskCache folder. saveUserInfo writes the login
 * fields in one batch and clearUserSession resets them on logout, while other setters update
 * single values. AppUpdater reads the stored new version through getNewVersion, and
 * saveTouchConfig copies a server config into six integer keys.
 */
package com.jaltavo.nationwideans.base.model;

import android.content.Context;
import android.os.Build;

import com.obdeno.common.cache.DiskCache;
import com.obdeno.common.emoji.DeviceUtils;
import com.obdeno.common.emoji.PrefsHelper;
import com.obdeno.common.util.StringUtils;
import com.jaltavo.nationwideans.base.view.App;
import com.jaltavo.nationwideans.model.data.TouchConfigReturn;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;

import java.io.File;

public class UserSettings {
    /**
     * Captured when the class loads. If UserSettings is first touched before App.instance is
     * assigned, this stays null for buildUserAgent.
     */
    private static Context appContext = App.instance;

    /**
     * Resets every key saveUserInfo writes, plus login_type, activity_url, xytoken and the "0"
     * key. Last_login_phone, UserAgent, new_version and the device id are kept.
     */
    public static void clearUserSession() {
        PrefsHelper.getInstance().putString("auth", "");
        // Key "0" is the status-bar-height key used by setStatusBarHeight, so logging out also
        // resets that value to "0".
        PrefsHelper.getInstance().putString("0", "0");
        PrefsHelper.getInstance().putInt("userid", 0);
        PrefsHelper.getInstance().putString("user_nick", "");
        PrefsHelper.getInstance().putString("avatar", "");
        PrefsHelper.getInstance().putInt("login_type", 0);
        PrefsHelper.getInstance().putString("wx_unionid", "");
        PrefsHelper.getInstance().putString("login_phone", "");
        PrefsHelper.getInstance().putString("activity_url", "");
        PrefsHelper.getInstance().putString("score", "0");
        PrefsHelper.getInstance().putString("money", "0");
        PrefsHelper.getInstance().putString("today_surplus", "0");
        PrefsHelper.getInstance().putString("xytoken", "");
    }

    /**
     * Copies server login data into prefs. The id is converted to an int so getUserId can read it
     * with getInt, and today_surplus is stored as text.
     */
    public static void saveUserInfo(UserInfoReturn ui) {
        PrefsHelper.getInstance().putString("auth", ui.getToken());
        PrefsHelper.getInstance().putInt("userid", StringUtils.toInt(ui.getId()));
        PrefsHelper.getInstance().putString("user_nick", ui.getNickname());
        PrefsHelper.getInstance().putString("login_phone", ui.getMobile());
        PrefsHelper.getInstance().putString("avatar", ui.getAvatar());
        PrefsHelper.getInstance().putString("wx_unionid", ui.getWx_unionid());
        PrefsHelper.getInstance().putString("score", ui.getScore());
        PrefsHelper.getInstance().putString("money", ui.getMoney());
        PrefsHelper.getInstance().putString("today_surplus", String.valueOf(ui.getToday_surplus()));
    }

    public static void setActivityUrl(String url) {
        PrefsHelper.getInstance().putString("activity_url", url);
    }

    /**
     * Returns the stored value as it is, without the nonNull wrapping that getAuthToken and
     * similar getters apply.
     */
    public static String getActivityUrl() {
        return PrefsHelper.getInstance().getString("activity_url");
    }

    public static void setScore(String score) {
        PrefsHelper.getInstance().putString("score", score);
    }

    public static String getScore() {
        return PrefsHelper.getInstance().getString("score");
    }

    public static String getMoney() {
        return PrefsHelper.getInstance().getString("money");
    }

    public static long getLastStartTime() {
        return PrefsHelper.getInstance().getLong("LastStartTime");
    }

    public static void setLastStartTime(long lastStartTime) {
        PrefsHelper.getInstance().putLong("LastStartTime", lastStartTime);
    }

    /**
     * Wrapped in nonNull so callers can test for login by checking the length of the result.
     */
    public static String getAuthToken() {
        return StringUtils.nonNull(PrefsHelper.getInstance().getString("auth"));
    }

    public static void setStatusBarHeight(String statusBarHeight) {
        PrefsHelper.getInstance().putString("0", statusBarHeight);
    }

    public static String getStatusBarHeight() {
        return PrefsHelper.getInstance().getString("0");
    }

    /**
     * A separate key from login_phone, so clearUserSession does not remove it.
     */
    public static String getLastLoginPhone() {
        return PrefsHelper.getInstance().getString("Last_login_phone");
    }

    public static void setLastLoginPhone(String phone) {
        PrefsHelper.getInstance().putString("Last_login_phone", phone);
    }

    /**
     * If an older write stored userid as a string, getInt throws ClassCastException. The string is
     * then converted and written back as an int, so later calls take the fast path.
     */
    public static int getUserId() {
        try {
            return PrefsHelper.getInstance().getInt("userid");
        } catch (ClassCastException ex) {
            int i = StringUtils.toInt(PrefsHelper.getInstance().getString("userid"));
            setUserId(i);
            return i;
        }

    }

    public static void setUserId(int userId) {
        PrefsHelper.getInstance().putInt("userid", userId);
    }

    public static String getUserNick() {
        return StringUtils.nonNull(PrefsHelper.getInstance().getString("user_nick"));
    }

    public static void setUserNick(String userNick) {
        PrefsHelper.getInstance().putString("user_nick", userNick);
    }

    /**
     * Built lazily: when the stored value is missing or empty, buildUserAgent runs once and the
     * saved result is returned.
     */
    public static String getUserAgent() {
        if (StringUtils.nonNull(PrefsHelper.getInstance().getString("UserAgent")).length() == 0) {
            buildUserAgent();
            return StringUtils.nonNull(PrefsHelper.getInstance().getString("UserAgent"));
        } else {
            return StringUtils.nonNull(PrefsHelper.getInstance().getString("UserAgent"));
        }
    }

    /**
     * Joins product, model, "Android " plus the release, and app info with commas. Example: a
     * product "p1" on release 13 gives "p1,<model>,Android 13,<app info>".
     */
    public static void buildUserAgent() {
        StringBuffer userAgentSb = new StringBuffer()
                .append(Build.PRODUCT).append(",")
                .append(Build.MODEL).append(",")
                .append("Android " + Build.VERSION.RELEASE).append(",")
                .append(DeviceUtils.getAppInfo(appContext));
        PrefsHelper.getInstance().putString("UserAgent", userAgentSb.toString());
    }

    /**
     * The id is read from a DiskCache folder under internal files, not from prefs, so
     * clearUserSession never affects it. The folder is created if missing.
     */
    public static String getDeviceId() {
        String path = App.instance.getFilesDir().getAbsolutePath() + com.jaltavo.nationwideans.base.model.AppConfig.CachePaths.INSTANCE.getDeviceDir();
        File f = new File(path);
        if (!f.exists())
            f.mkdirs();
        return StringUtils.nonNull(DiskCache.open(f).get("deviceId"));
    }

    /**
     * Writes to the same folder and key that getDeviceId reads.
     */
    public static void setDeviceId(String deviceId) {
        String path = App.instance.getFilesDir().getAbsolutePath() + com.jaltavo.nationwideans.base.model.AppConfig.CachePaths.INSTANCE.getDeviceDir();
        File f = new File(path);
        if (!f.exists())
            f.mkdirs();
        DiskCache.open(f).put("deviceId", deviceId);
    }

    public static void setAvatar(String avatarUrl) {

        PrefsHelper.getInstance().putString("avatar", avatarUrl);
    }

    public static String getAvatar() {
        return StringUtils.nonNull(PrefsHelper.getInstance().getString("avatar"));
    }

    public static void setWxUnionid(String wx_unionid) {
        PrefsHelper.getInstance().putString("wx_unionid", wx_unionid);
    }

    public static String getWxUnionid() {
        return StringUtils.nonNull(PrefsHelper.getInstance().getString("wx_unionid"));
    }

    public static String getLoginPhone() {
        return StringUtils.nonNull(PrefsHelper.getInstance().getString("login_phone"));
    }

    public static void setLoginPhone(String phone) {
        PrefsHelper.getInstance().putString("login_phone", phone);
    }

    public static void setLoginType(int type) {
        PrefsHelper.getInstance().putInt("login_type", type);
    }

    /**
     * checkUpdate in AppUpdater compares this value when not called from the splash screen.
     */
    public static void setNewVersion(String version) {
        PrefsHelper.getInstance().putString("new_version", version);
    }

    public static String getNewVersion() {
        return StringUtils.nonNull(PrefsHelper.getInstance().getString("new_version"));
    }

    public static void setLowVerCode(String code) {
        PrefsHelper.getInstance().putString("LowVerCode", code);
    }

    /**
     * A null config leaves every stored value unchanged. Otherwise all six fields are overwritten
     * at once.
     */
    public static void saveTouchConfig(TouchConfigReturn tcr) {
        if (tcr == null) {
            return;
        }
        setAutoVideoM(tcr.getAuto_video_m());
        setSplashScale(tcr.getSplash_scale());
        setFeedbackRandomScale(tcr.getFeedback_random_scale());
        setScratchReturnX(tcr.getScratch_return_x());
        setScratchCloseA(tcr.getScratch_close_a());
        setDrawKnowX(tcr.getDraw_know_x());
    }


    public static void setAutoVideoM(int m) {
        PrefsHelper.getInstance().putInt("auto_video_m", m);
    }

    /**
     * These int getters return whatever PrefsHelper.getInt yields for a key that was never saved.
     */
    public static int getAutoVideoM() {
        return PrefsHelper.getInstance().getInt("auto_video_m");
    }

    public static void setSplashScale(int splashScale) {
        PrefsHelper.getInstance().putInt("splash_scale", splashScale);
    }

    public static int getSplashScale() {
        return PrefsHelper.getInstance().getInt("splash_scale");
    }

    public static void setFeedbackRandomScale(int feedbackRandomScale) {
        PrefsHelper.getInstance().putInt("feedback_random_scale", feedbackRandomScale);
    }

    public static int getFeedbackRandomScale() {
        return PrefsHelper.getInstance().getInt("feedback_random_scale");
    }

    public static void setScratchReturnX(int scratchReturnX) {
        PrefsHelper.getInstance().putInt("scratch_return_x", scratchReturnX);
    }

    public static int getScratchReturnX() {
        return PrefsHelper.getInstance().getInt("scratch_return_x");
    }

    public static void setScratchCloseA(int scratchCloseA) {
        PrefsHelper.getInstance().putInt("scratch_close_a", scratchCloseA);
    }

    public static int getScratchCloseA() {
        return PrefsHelper.getInstance().getInt("scratch_close_a");
    }

    public static void setDrawKnowX(int drawKnowX) {
        PrefsHelper.getInstance().putInt("draw_know_x", drawKnowX);
    }

    public static int getDrawKnowX() {
        return PrefsHelper.getInstance().getInt("draw_know_x");
    }

}
