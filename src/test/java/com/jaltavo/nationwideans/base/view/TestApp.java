package com.jaltavo.nationwideans.base.view;

import android.content.Context;

import java.io.File;

/**
 * The app as Robolectric hosts it (Robolectric picks up Test + the application's name). A device
 * gives every app a native library folder, which Fresco's SoLoader reads at start; Robolectric's
 * application has none, so this sets one before the app starts.
 */
public class TestApp extends App {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = new File(base.getFilesDir().getParentFile(), "lib").getPath();
        }
    }
}
