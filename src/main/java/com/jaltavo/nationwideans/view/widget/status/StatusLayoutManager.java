package com.jaltavo.nationwideans.view.widget.status;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays a loading, empty or retry view over a target: an Activity (its content frame) or a View.
 * A FrameLayout target holds the state views itself; any other view is first wrapped in a
 * FrameLayout that takes its place in the parent. Each state view is inflated on first use.
 */
public class StatusLayoutManager {

    /**
     * Default layouts, set once by App, used when the provider returns 0.
     */
    public static int retryLayout;
    public static int loadingLayout;
    public static int emptyLayout;
    /**
     * Layout for a not-logged-in state; no screen shows it yet.
     */
    public static int noAuthorLayout;

    private final FrameLayout container;
    private final StatusLayoutProvider provider;
    private View loadingView;
    private View emptyView;
    private View retryView;

    private StatusLayoutManager(FrameLayout container, StatusLayoutProvider provider) {
        this.container = container;
        this.provider = provider;
    }

    public static StatusLayoutManager create(Object target, StatusLayoutProvider provider) {
        View view;
        if (target instanceof Activity) {
            view = ((Activity) target).findViewById(android.R.id.content);
        } else if (target instanceof View) {
            view = (View) target;
        } else {
            throw new IllegalArgumentException("target must be an Activity or a View: " + target);
        }
        return new StatusLayoutManager(frameOf(view), provider);
    }

    private static FrameLayout frameOf(View view) {
        if (view instanceof FrameLayout) {
            return (FrameLayout) view;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            throw new IllegalArgumentException("target view has no parent to wrap it in: " + view);
        }
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        parent.addView(frame, index, params);
        return frame;
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(provider.getLoadingLayoutId(), loadingLayout);
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(provider.getEmptyLayoutId(), emptyLayout);
            provider.onEmptyViewInflated(emptyView);
        }
        show(emptyView);
    }

    public void showRetry() {
        if (retryView == null) {
            retryView = inflate(provider.getRetryLayoutId(), retryLayout);
            provider.onRetryViewInflated(retryView);
        }
        show(retryView);
    }

    public void showContent() {
        show(null);
    }

    private View inflate(int layoutId, int defaultLayoutId) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(layoutId != 0 ? layoutId : defaultLayoutId, container, false);
        // The content stays underneath, so a state view must cover it and take its touches.
        if (view.getBackground() == null) {
            view.setBackgroundColor(Color.WHITE);
        }
        view.setClickable(true);
        view.setVisibility(View.GONE);
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    private void show(View state) {
        for (View v : new View[]{loadingView, emptyView, retryView}) {
            if (v != null) {
                v.setVisibility(v == state ? View.VISIBLE : View.GONE);
                if (v == state) {
                    v.bringToFront();
                }
            }
        }
    }
}
