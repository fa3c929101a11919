/*
 * Implements the game SDK's IImageLoader with Glide, so each loadImage call loads the URL into the
 * given ImageView and shows defaultResId as the placeholder until the image arrives.
 */
package com.jaltavo.nationwideans.view.ad;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cmcm.cmgame.IImageLoader;

public class GlideImageLoader implements IImageLoader {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, int defaultResId) {
        RequestOptions options = new RequestOptions();
        options.placeholder(defaultResId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
