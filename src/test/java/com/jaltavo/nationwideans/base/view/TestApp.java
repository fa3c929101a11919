package com.jaltavo.nationwideans.base.view;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;

/**
 * The app as Robolectric hosts it (Robolectric picks up Test + the application's name). A device
 * gives every app a native library folder, which Fresco's SoLoader reads at start; Robolectric's
 * application has none, so this sets one before the app starts. Fresco's native memory and
 * transcoder libraries are built for Android alone, so on this host its pipeline keeps its bytes
 * in Java buffers and transcodes in Java.
 */
public class TestApp extends App {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (getApplicationInfo().nativeLibraryDir == null) {
            getApplicationInfo().nativeLibraryDir = new File(base.getFilesDir().getParentFile(), "lib").getPath();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
    }
}
