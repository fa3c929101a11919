/*
 * Shows the soft keyboard for a view through InputMethodManager, either at once or after a delay.
 * The delayed form creates a Handler on the calling thread, so it needs a thread with a Looper,
 * such as the main thread.
 */
package com.obdeno.common.popup.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void showKeyboard(final View anyView) {
        InputMethodManager inputMethodManager = (InputMethodManager) anyView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(anyView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboardDelayed(final View anyView, long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(anyView);
            }
        }, delayMillis);
    }
}
