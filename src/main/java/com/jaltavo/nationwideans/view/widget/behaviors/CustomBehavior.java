package com.jaltavo.nationwideans.view.widget.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * AppBarLayout behavior whose OverScroller is shared with the superclass. This lets a new nested
 * scroll stop an app bar fling that is still running.
 */
public final class CustomBehavior extends AppBarLayout.Behavior {
    private OverScroller scroller;

    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * Puts our scroller into the field "scroller" of HeaderBehavior, three levels above this one. Any
     * reflection failure is swallowed, so the scroller then exists but is not shared. Only the XML
     * constructor calls this, so with the no-arg constructor scroller stays null.
     */
    private void initScroller(Context context) {
        if (scroller != null) return;
        scroller = new OverScroller(context);
        try { // hook: scroller
            Field field = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * A running app bar fling is aborted first. A non-touch (fling) scroll is stopped at the
     * target once the offset is 0, that is, when the app bar is fully expanded.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // 提前结束滚动动画
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        // 停止嵌套滚动
        if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0)
            ViewCompat.stopNestedScroll(target, type);
        // 调用父类方法
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent event) {
        return handleTouchEvent(parent, abl, event);
    }

    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent event) {
        boolean isHandle = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                break;
        }
        if (!isHandle) {
            isHandle = super.onTouchEvent(parent, abl, event);
        }
        return isHandle;
    }
}
