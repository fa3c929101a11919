/*
 * Shows a still image or GIF from a uri in an ImageView for a fragment, and reports load or
 * failure to a MySimpleTarget; two further calls take a context or a fragment.
 */
package com.previewlibrary.image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IZoomMediaLoader {

    void displayImage(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull MySimpleTarget target);

    void displayGifImage(@NonNull Fragment fragment, @NonNull String uri, ImageView imageView, @NonNull MySimpleTarget target);

    void clearMemory(@NonNull Context context);

    void onStop(@NonNull Fragment fragment);


}
