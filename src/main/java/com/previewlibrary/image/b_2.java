package com.previewlibrary.image;

import android.graphics.drawable.Drawable;

/**
 * Told when an image that an a_2 loader shows has loaded, or has failed.
 */
public interface b_2 {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
