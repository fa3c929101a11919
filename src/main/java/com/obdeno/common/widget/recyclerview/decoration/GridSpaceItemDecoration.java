/*
 * Sets item offsets from each item's span index and row in a GridLayoutManager, and on draw fills
 * the gaps those offsets leave with the paint color. Other layout managers are treated as one
 * column, with each position its own row. The draw pass reads the offsets back through the
 * decorated bounds, so the two methods must agree.
 */
package com.obdeno.common.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a GridLayoutManager list: horizontalSpace between columns and verticalSpace
 * between rows (in px, none at the outer edges), with the gaps filled in color. Columns stay
 * equally wide.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final Paint paint = new Paint();
    /**
     * Reused for every child and frame in onDraw instead of a new Rect per call.
     */
    private final Rect bounds = new Rect();

    public GridSpaceItemDecoration(int horizontalSpace, int verticalSpace, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            // Taken from the span lookup, so an item wider than one span still gets its starting
            // column and the row it shares.
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        // Each column gives up the same total width, so all columns keep one width.
        outRect.left = column * horizontalSpace / spanCount;
        // With 3 columns and 12 px: column 0 gets left 0 and right 8, column 1 gets 4 and 4,
        // column 2 gets 8 and 0. Each column loses 8 px, and each gap between neighbours adds up
        // to 12.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Only rows after the first get space above, so the top edge has none; no bottom offset is
        // set.
        outRect.top = row > 0 ? verticalSpace : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the offsets set above plus margins, so the space between them and
            // the child's own edges is the gap.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Left and right strips cover the full height; the top strip spans only the child's
            // width, so the corners are not painted twice.
            canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            canvas.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
        }
    }
}
