/*
 * Fetches the system vibrator on each call, keeps it in a static field and plays the given on/off
 * pattern once or repeatedly. The pattern alternates wait and vibrate durations in milliseconds.
 */
package com.jaltavo.nationwideans.view.widget;

import android.app.Activity;
import android.content.Context;

public class VibratorHelper {

    private static android.os.Vibrator vibrator;

    /**
     * 震动：
     * @param pattern     震动模式
     * @param isRepeat    是否重复震动
     * 前提在配置文件清单加上震动权限 android.permission.VIBRATE
     *  **/
    public static void vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        vibrator = (android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat on, index 1 restarts the pattern from its second element, skipping the
        // initial delay, until the vibrator is cancelled; -1 plays the pattern once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }

}
