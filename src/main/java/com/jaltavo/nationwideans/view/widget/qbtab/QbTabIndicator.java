/*
 * A horizontal strip of equal-width tabs that turns a list of TabItem into TabItemView children
 * and reports taps to a TabClickListener. Each tab's view id is 100000 plus its index, and every
 * lookup and reported index is recovered from that id by subtracting 100000. currentTab holds the
 * selected index and is -1 until the first selection. setCurrentTab goes through the same onClick
 * path as a real tap, so selection from code and selection by touch update state in the same way.
 */
package com.jaltavo.nationwideans.view.widget.qbtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdeno.common.util.StringUtils;
import com.jaltavo.nationwideans.R;

import java.util.ArrayList;

public class QbTabIndicator extends LinearLayout implements View.OnClickListener {

    private int currentTab = -1;
    private int tabCount;
    private LayoutParams tabLayoutParams;

    public QbTabIndicator(Context context) {
        super(context);
        initView();
    }

    public QbTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QbTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TabClickListener tabClickListener;

    public void setOnTabClickListener(TabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }

    /**
     * 添加tabs
     */
    public void setTabs(ArrayList<TabItem> tabGroupItems) {
        // An empty list throws IllegalArgumentException before any view is added.
        if (!StringUtils.isNotEmpty(tabGroupItems)) {
            throw new IllegalArgumentException("the tabs should not be 0");
        }
        this.tabCount = tabGroupItems.size();
        // Views are appended after any existing children, and tabCount is taken from this list
        // alone.
        for (int i = 0; i < tabCount; i++) {
            TabItemView tabItemView = new TabItemView(getContext());
            tabItemView.setId(100000 + i);
            tabItemView.setOnClickListener(this);
            tabItemView.bindTab(tabGroupItems.get(i));
            addView(tabItemView, tabLayoutParams);
        }
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        // A width of 0 with weight 1 splits the row equally, so three tabs each take a third. The
        // same params object is reused for every tab.
        tabLayoutParams = new LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayoutParams.weight = 1;
    }

    @Override
    public void onClick(View view) {
        // Tapping the view with id 100002 gives index 2.
        int index = view.getId() - 100000;
        // A different tab is selected only when a listener is set; otherwise the tap falls through
        // to the reselect branch.
        if (tabClickListener != null && currentTab != index) {
            tabClickListener.onTabSelected(view.getId() - 100000);
            view.setSelected(true);

            // The previous tab is deselected, and refreshTab restores its own icon and label,
            // which undoes any back-to-top display.
            if (currentTab != -1 && findViewById(currentTab + 100000) instanceof TabItemView) {
                TabItemView itemView = (TabItemView) this.findViewById(currentTab + 100000);
                itemView.setSelected(false);
                itemView.refreshTab();
            }
            currentTab = index;
            if (findViewById(currentTab + 100000) instanceof TabItemView) {
                TabItemView tabItemView = (TabItemView) this.findViewById(currentTab + 100000);
                if (tabItemView != null && tabItemView.isBackToTop()) {
                    tabItemView.showBackToTop();
                }
            }
        } else {
            // This branch is reached when the current tab is tapped again. onTabReselected fires
            // only while that tab is in its back-to-top state.
            if (currentTab == index && getTabView(index) != null && getTabView(index) instanceof TabItemView) {
                if (((TabItemView) getTabView(index)).isBackToTop()) {
                    tabClickListener.onTabReselected(view.getId() - 100000);
                }
            }
        }
    }

    public int getTabIndex() {
        return currentTab;
    }

    public void setCurrentTab(int index) {
        // The equality check runs before clamping. With three tabs and currentTab 0,
        // setCurrentTab(5) clamps to 0 and then goes through onClick's reselect path.
        if (index == currentTab) {
            return;
        } else {
            index = (index >= tabCount) ? 0 : index;
        }
        onClick(findViewById(100000 + index));
    }

    public RelativeLayout getTabView(int index) {
        // Indexes at or beyond tabCount fall back to 0. Null is returned when no TabItemView has
        // the computed id, as happens before setTabs is called.
        index = (index >= tabCount) ? 0 : index;
        if (findViewById(100000 + index) instanceof TabItemView) {
            TabItemView tabItemView = (TabItemView) this.findViewById(100000 + index);
            return tabItemView;
        }
        return null;
    }


    /**
     * onTabSelected reports a newly selected index; onTabReselected reports a repeat tap on the
     * current tab while it is showing back-to-top.
     */
    public interface TabClickListener {
        void onTabSelected(int index);

        void onTabReselected(int index);
    }
}
