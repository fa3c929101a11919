/*
 * Converts dp to whole pixels by the screen density, rounding half up for positive values.
 */
package com.obdeno.common.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
