package com.jfpull.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh module's PullToRefreshLayout, not the real library. It hosts
 * one content view (the PullableRecyclerView, or else its first child). Dragging the content down
 * from its top edge, or up from its bottom edge, moves it with the finger; letting go past a
 * threshold calls OnPullListener.onRefresh or onLoadMore, and the layout waits until refreshFinish
 * or loadMoreFinish is called before it starts another pull. No header or footer views are drawn.
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnPullListener onPullListener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private int state = IDLE;
    private final int touchSlop;
    private final float threshold;
    private float downY;
    private boolean dragging;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.onPullListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        this.pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    /** Ends a refresh; result is SUCCEED (0) or FAIL (1) and is not shown. */
    public void refreshFinish(int refreshResult) {
        finishPull();
    }

    /** Ends a load-more; result 0 succeeded, 1 failed, 2 nothing more to load; it is not shown. */
    public void loadMoreFinish(int loadResult) {
        finishPull();
    }

    private void finishPull() {
        state = IDLE;
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableRecyclerView) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether a drag of dy (positive = down) may start a pull. */
    private boolean canPull(float dy) {
        View content = content();
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        return dy > 0 ? pullDownEnable && !content.canScrollVertically(-1)
                : pullUpEnable && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = canPull(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == IDLE && (pullDownEnable || pullUpEnable);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canPull(dy);
                }
                if (dragging && content != null) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP;
                dragging = false;
                if (release && dy / 2 >= threshold) {
                    state = REFRESHING;
                    if (onPullListener != null) {
                        onPullListener.onRefresh(this);
                    }
                } else if (release && dy / 2 <= -threshold) {
                    state = LOADING;
                    if (onPullListener != null) {
                        onPullListener.onLoadMore(this);
                    }
                }
                if (state == IDLE && content != null) {
                    content.animate().translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
