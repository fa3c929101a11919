/*
 * AppBarLayout behavior for a CoordinatorLayout that caps how far the app bar can be offset. On
 * each layout pass, updateMaxOffset sets maxOffset from the bar's total scroll range.
 * setTopAndBottomOffset then replaces any offset whose magnitude reaches that range with
 * -maxOffset. The remaining overrides pass straight through to the base behavior.
 */
package com.jaltavo.nationwideans.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarBehavior extends AppBarLayout.Behavior {

    /**
     * Stays 0 until the first onLayoutChild, so before that every offset is clamped to 0.
     */
    private int maxOffset = 0;
    private int pendingOffset = 0;
    private int lastOffset = 0;
    private Context context;
    private NestedScrollView scrollView;

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, child, ev);
    }

    public AppBarBehavior() {
        super();
    }

    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        // Example: with a scroll range of 200, offsets -250 and -200 become -200 and -120 passes
        // unchanged; because of Math.abs, a positive 250 also becomes -200.
        return super.setTopAndBottomOffset(maxOffset <= Math.abs(offset) ? -maxOffset : offset);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
            return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Updated before the base layout runs, so any offset the base class applies during layout
        // is clamped against the current range.
        updateMaxOffset(parent, abl);
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    private void updateMaxOffset(CoordinatorLayout parent, AppBarLayout abl) {
        int headerHeight = abl.getTotalScrollRange();
        maxOffset = headerHeight;
        // Keeps maxOffset non-negative, so the clamped value -maxOffset is never positive.
        if (maxOffset < 0) {
            maxOffset = 0;
        }
    }
}
