/*
 * Small screen helpers: display metrics from the context's resources, and locking an activity to
 * portrait or landscape.
 */
package com.obdeno.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

/**
 * 屏幕工具
 */
public class ScreenUtils {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 0 keeps the screen upright; any other value turns it sideways.
     */
    public static void setOrientation(Activity activity, int orientation) {
        // Only the exact value 0 maps to portrait; 1 and -1 alike request fixed landscape, not
        // sensor rotation.
        activity.setRequestedOrientation(orientation == 0
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
