/*
 * A single tab view that inflates its layout, shows the icon and label of its bound TabItem, and
 * carries a badge on the icon. bindTab keeps the item so that refreshTab and showBackToTop can
 * later restore its icon and label. While backToTop is set, showBackToTop shows a fixed top icon
 * and back-to-top text instead.
 */
package com.jaltavo.nationwideans.view.widget.qbtab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.common.widget.BadgeView;
import com.jaltavo.nationwideans.R;

public class TabItemView extends RelativeLayout {
    private TabItem tabItem;
    private ImageView iconView;
    private BadgeView badgeView;
    private TextView labelView;
    private boolean backToTop = false;

    public TabItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is inflated into this view itself, so the icon and label ids are found among
        // its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.qb_widget_tab2, this);
        iconView = findViewById(R.id.mTabIconImg);
        labelView = findViewById(R.id.mTabInfoLabel);
        badgeView = new BadgeView(context);
        // The badge is attached to the icon view, placed at its right, with text size 10.
        badgeView.setTargetView(iconView);
        badgeView.setBadgeGravity(Gravity.RIGHT);
        badgeView.setTextSize(10F);
    }

    public void setRed(int num) {
        // The margin and text size are reset on every call before the count is applied.
        badgeView.setBadgeMargin(0);
        badgeView.setTextSize(10f);
        badgeView.setBadgeCount(num);
    }

    public void bindTab(TabItem tabItem) {
        // The item is kept so that refreshTab and showBackToTop can restore this tab's own icon
        // and label later.
        this.tabItem = tabItem;
        iconView.setImageResource(tabItem.getIconRes());
        // A text id of -1 clears the label instead of loading a resource.
        if (tabItem.getTextRes() != -1) {
            labelView.setText(tabItem.getTextRes());
        } else {
            labelView.setText("");
        }
    }

    public void refreshTab() {
        // Does nothing until bindTab has stored an item.
        if (tabItem != null) {
            iconView.setImageResource(tabItem.getIconRes());
            if (tabItem.getTextRes() != -1) {
                labelView.setText(tabItem.getTextRes());
            } else {
                labelView.setText("");
            }
        }
    }

    public void showBackToTop() {
        if (tabItem != null) {
            if (backToTop) {
                iconView.setImageResource(R.mipmap.icon_top);
                labelView.setText("回到顶部");
            } else {
                iconView.setImageResource(tabItem.getIconRes());
                if (tabItem.getTextRes() != -1) {
                    labelView.setText(tabItem.getTextRes());
                } else {
                    labelView.setText("");
                }
            }
        }
    }

    public boolean isBackToTop() {
        return backToTop;
    }

}
