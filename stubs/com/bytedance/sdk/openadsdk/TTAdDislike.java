package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's TTAdDislike, not the real SDK: only the callback type an express ad takes
 * in setDislikeCallback. The stand-in ad has no dislike menu, so nothing calls it.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
