package com.obdeno.common.util.app;

import android.app.Activity;

import com.obdeno.common.util.Logger;

/**
 * Told when the app comes back to the foreground.
 */
public class AppStateHelper {
    public static void onForeground(Activity activity, int state) {
        Logger.logDebug("foreground: " + activity.getClass().getSimpleName() + " state=" + state);
    }
}
