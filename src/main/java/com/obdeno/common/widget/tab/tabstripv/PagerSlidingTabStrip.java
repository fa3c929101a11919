/*
 * Builds one TextView tab per adapter page in a horizontal LinearLayout and keeps it in step with
 * a ViewPager through the inner PageListener. setViewPager must be called first: it registers the
 * listener and builds the tabs, and notifyDataSetChanged rebuilds them when the adapter changes.
 * While the pager scrolls, currentPosition and currentPositionOffset drive the indicator in
 * onDraw, the strip's own scroll and any colour or zoom blending. selectedPosition decides which
 * tab gets the selected style in updateTabStyles. Every pager event is passed on to one optional
 * delegate, and style setters either restyle the tabs or only redraw.
 */
package com.obdeno.common.widget.tab.tabstripv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.obdeno.common.util.DensityUtils;

/**
 * A row of text tabs for a ViewPager, one per page title of its adapter. A tap selects the page;
 * an indicator line follows the selected tab while the pager scrolls, over an optional underline
 * across the strip and dividers between tabs. The selected tab can have its own colour and style,
 * the colours can fade while scrolling, and the selected text can grow by zoomMax (0.2 = 20 %).
 * Sizes given to the setters are in dp, text sizes in sp.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Its only children are the tabs, in adapter order, so a child index equals a page position.
     */
    private final LinearLayout tabsContainer;
    /**
     * The same instance for the strip's lifetime, which lets setViewPager remove it before adding
     * it again.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Shared by indicator and underline; onDraw sets the colour before each rect.
     */
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Gets each pager event after the strip has handled it; setting it again replaces it, and null
     * removes it.
     */
    private ViewPager.OnPageChangeListener delegateListener;

    /**
     * First page the pager shows, and how far (0 to 1) the next page has scrolled in; onDraw
     * interpolates the indicator from these.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page that gets the selected colour, style and zoom; it can differ from currentPosition in
     * the middle of a scroll.
     */
    private int selectedPosition = 0;

    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    /**
     * Pixels converted from dp. getContext works here because field initializers run after the
     * superclass constructor.
     */
    private int indicatorHeight = DensityUtils.dipToPx(getContext(), 3);
    private int underlineColor = 0x1A000000;
    private int underlineHeight = DensityUtils.dipToPx(getContext(), 2);
    private int dividerColor = 0x1A000000;
    private int dividerPadding = DensityUtils.dipToPx(getContext(), 12);
    private int tabPadding = DensityUtils.dipToPx(getContext(), 24);
    private int tabMargin = 0;
    /**
     * In sp, applied with COMPLEX_UNIT_SP and never converted, unlike the dp sizes.
     */
    private int textSize = 12;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int selectedTextStyle = Typeface.NORMAL;
    private boolean fadeEnabled = false;
    /**
     * Extra scale for the selected tab: 0 turns zoom off, 0.2 draws it at 120 %.
     */
    private float zoomMax = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the container at MATCH_PARENT, fill viewport lets weighted tabs stretch to the
        // strip's width when shouldExpand is set.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the indicator, underline and dividers need it.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Dividers are 1 dp wide; their colour is set on each draw.
        dividerPaint.setStrokeWidth(DensityUtils.dipToPx(getContext(), 1));
    }

    public void setViewPager(ViewPager pager) {
        // Tabs are built from the adapter, so there must be one before any tabs exist.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have an adapter.");
        }
        this.pager = pager;
        // Removing first keeps a second call with the same pager from adding the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so the tab count matches adapter.getCount() after each rebuild.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title still takes a slot, keeping tab indexes aligned with pages.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager; the styles change later through onPageSelected.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Aligns indicator and selection with the pager's current page, with no partial scroll,
        // before styling.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    /**
     * With shouldExpand, each tab gets width 0 and weight 1 so all share the width equally, and
     * padding is dropped; otherwise each tab wraps its text plus tabPadding on both sides. The
     * selected tab gets selectedTextColor, selectedTextStyle and scale 1 + zoomMax, which also
     * clears any blending left by applyScrollStyles.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.leftMargin = params.rightMargin = tabMargin;
            tab.setLayoutParams(params);
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            boolean selected = i == selectedPosition;
            // A null typeface keeps the default family and only changes the style.
            tab.setTypeface(null, selected ? selectedTextStyle : Typeface.NORMAL);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setScaleX(selected ? 1f + zoomMax : 1f);
            tab.setScaleY(selected ? 1f + zoomMax : 1f);
        }
        invalidate();
    }

    /**
     * While scrolling from position to position + 1, blends colour and zoom between the two tabs.
     */
    private void applyScrollStyles(int position, float offset) {
        // With neither fade nor zoom on, the static styles from updateTabStyles stay during
        // scrolls.
        if (!fadeEnabled && zoomMax == 0f) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // At position 2 and offset 0.25, tab 2 gets weight 0.75, tab 3 gets 0.25 and the rest
            // 0; the two weights always sum to 1.
            float weight = i == position ? 1f - offset : i == position + 1 ? offset : 0f;
            if (fadeEnabled) {
                // Weight 1 gives selectedTextColor and 0 gives textColor; with fade off, the
                // colours from updateTabStyles stay.
                tab.setTextColor(blend(textColor, selectedTextColor, weight));
            }
            // With zoomMax 0.2 and weight 0.75 the scale is 1.15; with zoomMax 0 every tab stays
            // at 1.
            tab.setScaleX(1f + zoomMax * weight);
            tab.setScaleY(1f + zoomMax * weight);
        }
    }

    private static int blend(int from, int to, float ratio) {
        // Linear blend of each ARGB channel, truncated: red 255 to 0 at ratio 0.25 gives (int)
        // 191.25 = 191.
        float inverse = 1f - ratio;
        return Color.argb(
                (int) (Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                (int) (Color.red(from) * inverse + Color.red(to) * ratio),
                (int) (Color.green(from) * inverse + Color.green(to) * ratio),
                (int) (Color.blue(from) * inverse + Color.blue(to) * ratio));
    }

    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by offset pixels: a 100 px tab at left 400 in a 300 px strip
        // gives x = 400 - 100 = 300.
        int x = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // A negative x near the first tabs becomes 0; HorizontalScrollView itself clamps the far
        // end to its content.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor, before any tabs exist, or while the position is
        // past the last tab.
        if (isInEditMode() || currentPosition >= count) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // In the middle of a scroll, both edges move linearly toward the next tab: offset 0.5
        // between tabs at 0–100 and 100–300 gives 50–200.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        if (indicatorHeight > 0) {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        }
        // The underline is drawn after the indicator, over the bottom underlineHeight pixels of
        // it.
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            // The canvas is in scrolled content coordinates, so the underline spans the full tab
            // row and scrolls with it.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        }
        dividerPaint.setColor(dividerColor);
        // One divider after each tab but the last, inset by dividerPadding from top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Turns the fraction into pixels of the current tab's width, so the strip follows
                // the pager smoothly.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            applyScrollStyles(position, positionOffset);
            // Redraws so onDraw uses the new indicator position.
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Resets blended colours and scale to the static styles until the next scroll event.
            selectedPosition = position;
            updateTabStyles();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, clears the offset, recentres the strip on the pager's page and
            // restyles it as the only selected tab.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = selectedPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                updateTabStyles();
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }


    public void setShouldExpand(boolean shouldExpand) {
        // Changes width, weight and padding of every tab at once.
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int dpHeight) {
        // Converted from dp here; 0 hides the indicator.
        this.indicatorHeight = DensityUtils.dipToPx(getContext(), dpHeight);
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int dpHeight) {
        // 0 hides the underline.
        this.underlineHeight = DensityUtils.dipToPx(getContext(), dpHeight);
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setDividerPaddingTopBottom(int dpPadding) {
        this.dividerPadding = DensityUtils.dipToPx(getContext(), dpPadding);
        invalidate();
    }

    public void setTabPaddingLeftRight(int dpPadding) {
        this.tabPadding = DensityUtils.dipToPx(getContext(), dpPadding);
        updateTabStyles();
    }

    public void setTabMarginLeftRight(int dpMargin) {
        this.tabMargin = DensityUtils.dipToPx(getContext(), dpMargin);
        updateTabStyles();
    }

    public void setTextSize(int spSize) {
        this.textSize = spSize;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTabTextStyle(int typefaceStyle) {
        this.selectedTextStyle = typefaceStyle;
        updateTabStyles();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        // Read only while scrolling, so no restyle is needed; the next scroll applies it.
        this.fadeEnabled = fadeEnabled;
    }

    public void setZoomMax(float zoomMax) {
        // Restyles at once so the selected tab shows the new scale.
        this.zoomMax = zoomMax;
        updateTabStyles();
    }
}
