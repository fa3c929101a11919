package com.jaltavo.nationwideans.view.ad;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.IImageLoader;

public class GlideImageLoader implements IImageLoader {
    @Override
    public void loadImage(Context context, String url, ImageView imageView, int defaultResId) {
        com.bumptech.glide.e.f options = new com.bumptech.glide.e.f();
        // The options object is filled with defaultResId before it is handed to the request chain
        // below.
        options.a(defaultResId);
        com.bumptech.glide.c_2.b(context).a(url).a(options).a(imageView);
    }
}
