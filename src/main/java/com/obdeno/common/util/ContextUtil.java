package com.obdeno.common.util;

import android.content.Context;

/**
 * Holds the application context for the common library.
 */
public class ContextUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

}
