package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the cmgame SDK's IImageLoader, not the real SDK: the app's image loader, handed to
 * CmGameSdk.initCmGameSdk. The stand-in GameView shows no icons, so it is kept but not called.
 */
public interface IImageLoader {
    void loadImage(Context context, String imageUrl, ImageView imageView, int defaultImageResId);
}
