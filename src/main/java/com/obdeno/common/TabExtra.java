package com.obdeno.common;

/**
 * What a tab carries besides its icon and label: the page shown when the tab is selected.
 */
public interface TabExtra {
}
