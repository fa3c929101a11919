/*
 * Abstract callback: subclasses supply onLoadSuccess, while onLoadFailed defaults to doing
 * nothing.
 */
package com.obdeno.common.image.callback;

import android.net.Uri;

public abstract class ImageLoadAdapter<T> implements ImageLoadCallback {

    /**
     * <p>加载失败</p>
     */
    public void onLoadFailed(final Uri imageUri, Throwable throwable) {
    }
}
