package com.previewlibrary.image;

import android.graphics.drawable.Drawable;

/**
 * Told when an image that an IZoomMediaLoader shows has loaded, or has failed.
 */
public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
