/*
 * Callback that receives the source Uri and the decoded Bitmap when an image load succeeds.
 */
package com.obdeno.common.image.callback;

import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageLoadCallback<T> {
    /**
     * <p>加载成功</p>
     *
     * @param bitmap 图片bitmap
     */
    void onLoadSuccess(final Uri imageUri, final Bitmap bitmap);

}
