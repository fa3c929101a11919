/*
 * Small UI helpers for throttling clicks, formatting money and opening a URL in an external
 * browser.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 杂项工具
 *
 */
public class MiscUtils {
    private static long lastClickTime;
    private static long minClickInterval = 1500;

    /**
     * 快速点击：距上次返回 true 不足间隔时返回 false
     *
     * @return boolean
     */

    public static boolean isClickAllowed() {
        // lastClickTime is shared by every caller and a refused call does not reset it, e.g. after
        // an allowed call at 0 ms, calls at 1000 and 1600 ms return false then true.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < minClickInterval) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static String formatMoney(float money) {
        Logger.logDebug("money=" + money);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // HALF_UP with "0.00" always gives two decimals, e.g. 2.5 becomes "2.50" and 2.344 becomes
        // "2.34".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(money);
    }

    /**
     * 打开外部浏览器
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // The chooser is shown only when some activity can handle the VIEW intent; otherwise the
        // toast reports the problem instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Log.d("suyan = ", intent.resolveActivity(context.getPackageManager()).getClassName() + "");
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.INSTANCE.show("链接错误或无浏览器");
        }
    }

}
