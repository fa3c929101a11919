/*
 * Clipping comes from an outline provider that returns a rounded rectangle covering the whole
 * view, with clipToOutline on. The provider reads cornerRadius each time the outline is rebuilt,
 * so setCornerRadius only stores the value and invalidates the outline.
 */
package com.jaltavo.nationwideans.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.obdeno.common.util.DensityUtils;

/**
 * A FrameLayout whose content, ad views included, is clipped to rounded corners (8 dp unless set).
 */
public class RoundedCornerLayout extends FrameLayout {

    private float cornerRadius;

    public RoundedCornerLayout(Context context) {
        this(context, null);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = DensityUtils.dipToPx(context, 8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the current width and height, so the rounded rectangle follows size
                // changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(float radiusPx) {
        this.cornerRadius = radiusPx;
        invalidateOutline();
    }
}
