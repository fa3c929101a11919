package com.jfpull.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the pull-to-refresh module's PullableRecyclerView, not the real library: a plain
 * RecyclerView. PullToRefreshLayout asks it (canScrollVertically) whether it is at its top or
 * bottom edge before a pull starts.
 */
public class PullableRecyclerView extends RecyclerView {
    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
