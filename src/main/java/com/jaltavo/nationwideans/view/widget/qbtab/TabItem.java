/*
 * A serializable description of one tab: its icon and label resource ids and a TabExtra, which
 * TabItemView reads when it binds or restores the tab.
 */
package com.jaltavo.nationwideans.view.widget.qbtab;

import com.obdeno.common.TabExtra;

import java.io.Serializable;

public class TabItem implements Serializable {

    private int iconRes;

    /**
     * A value of -1 makes TabItemView show an empty label instead of loading a string.
     */
    private int textRes;

    private String title;

    private TabExtra extra;

    public TabItem(int iconRes, int textRes, TabExtra extra) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.extra = extra;
    }

    public TabItem() {
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public TabExtra getExtra() {
        return extra;
    }
}
