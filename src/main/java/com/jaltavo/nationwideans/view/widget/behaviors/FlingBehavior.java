/*
 * Changes how an app bar responds to nested flings by flipping the sign of the fling velocity
 * whenever it disagrees with the direction of the most recent nested pre-scroll. The pre-scroll
 * handler stores that direction in scrollingDown after the default handling runs, and the fling
 * handler reads it, so the field carries state from one callback to the next. For a RecyclerView
 * target whose resulting velocity is negative, the consumed flag is replaced by whether the first
 * laid-out child's adapter position is above 3.
 */
package com.jaltavo.nationwideans.view.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.obdeno.common.util.Logger;

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * True when the last pre-scroll had dy > 0. It starts false, so a fling that comes before any
     * pre-scroll is treated as if the last pre-scroll had a non-positive dy.
     */
    private boolean scrollingDown = false;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        handleNestedPreScroll(parent, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY, boolean consumed) {
        float velocity = velocityY;
        // Example: with scrollingDown false and velocityY 2000, velocity becomes -2000; with
        // scrollingDown true and velocityY 2000, it stays 2000; a velocityY of 0 is never flipped.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocity = velocityY * -1;
        }
        Logger.logDebug("target=" + target);
        if (target instanceof RecyclerView && velocity < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // If the first child is at adapter position 5, consumed becomes true; at position 2 it
            // becomes false. Either way this overrides the value the caller passed in.
            consumed = childAdapterPosition > 3;
        }
        // Only the vertical velocity is changed; velocityX is passed on as received.
        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocity, consumed);
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // This is set after the default handling, and a dy of 0 counts as not scrolling down.
        scrollingDown = dy > 0;
    }
}
