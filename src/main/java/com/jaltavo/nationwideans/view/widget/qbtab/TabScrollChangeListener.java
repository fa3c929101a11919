package com.jaltavo.nationwideans.view.widget.qbtab;

/**
 * Implemented by an activity whose tabs follow the scrolling of the lists in its fragments.
 * BaseRefreshListFragment looks it up on its host activity; no call is made through it yet.
 */
public interface TabScrollChangeListener {
}
