package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Pangle's TTNativeExpressAd, not the real SDK. It is an ad service stand-in whose
 * ad view is an empty FrameLayout of the AdSlot's express size (dp). render() reports
 * onRenderSuccess(view, width, height) on the main thread; onAdShow follows once the view is
 * attached to a window. It has no dislike menu and downloads nothing.
 */
public class TTNativeExpressAd {
    /** Pangle's interaction type for an ad that opens a landing page. */
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout adView;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private boolean shown;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        this.adView = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        int width = adSlot.getExpressViewAcceptedWidth() > 0
                ? Math.round(adSlot.getExpressViewAcceptedWidth() * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSlot.getExpressViewAcceptedHeight() > 0
                ? Math.round(adSlot.getExpressViewAcceptedHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(adView, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(adView, adSlot.getExpressViewAcceptedWidth(),
                        adSlot.getExpressViewAcceptedHeight());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
