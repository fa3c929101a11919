/*
 * A WebView whose constructors all pass their context through createCompatContext before calling
 * the WebView constructor. On API 21 and 22 that context is replaced by one created from an empty
 * Configuration; on every other API level the caller's context is used unchanged.
 */
package com.jaltavo.nationwideans.view.widget.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(createCompatContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
    }

    /**
     * The WebView constructor that takes defStyleRes exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public static Context createCompatContext(Context context) {
        // Example: SDK 22 gets a new configuration context, while SDK 23 or 19 gets the original
        // context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration overrideConfiguration = new Configuration();
            return context.createConfigurationContext(overrideConfiguration);
        }
        return context;
    }
}
