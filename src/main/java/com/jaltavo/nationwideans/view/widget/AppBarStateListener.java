/*
 * Turns each AppBarLayout offset into one of four states and calls onStateChanged only when the
 * state differs from the last one seen. onVerticalOffset receives the absolute offset on every
 * callback, whether or not the state changed. The state field is the only thing kept between
 * callbacks, so one listener instance should serve one AppBarLayout.
 */
package com.jaltavo.nationwideans.view.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout滚动监听
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first callback with a small non-zero offset reports nothing, while a
     * first callback at offset 0 reports EXPANDED.
     */
    private State state = State.IDLE;
    private boolean stateChanged = false;
    public enum  State {
        EXPANDED,      // 展开
        COLLAPSED,     // 折叠
        COLLAPSED_START,   // 折叠过程
        IDLE   //中间状态
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offsets are zero or negative while scrolling up. With a total scroll range of 400: 0
        // gives EXPANDED, 400 or more gives COLLAPSED, 101 to 399 gives COLLAPSED_START because
        // 400*1/4 is 100 and the test is strict, and 1 to 100 gives IDLE.
        if (offset==0){
            if (state!=State.EXPANDED){
                // The listener is notified before the stored state is updated, and the later
                // comparison suppresses repeat calls for the same state.
                onStateChanged(appBarLayout,State.EXPANDED,offset);
                stateChanged =false;
                state= State.EXPANDED;
            }
        }else if (Math.abs(offset)>=appBarLayout.getTotalScrollRange()){
            if (state!=State.COLLAPSED){
                onStateChanged(appBarLayout,State.COLLAPSED,offset);
                stateChanged =false;
                state= State.COLLAPSED;
            }
        }else if ((appBarLayout.getTotalScrollRange()>Math.abs(offset))&&
                Math.abs(offset)>(appBarLayout.getTotalScrollRange()*1/4)){
            if (state!=State.COLLAPSED_START){
                onStateChanged(appBarLayout,AppBarStateListener.State.COLLAPSED_START,offset);
                state= State.COLLAPSED_START;
            }
        }else {
            if (state!=State.IDLE){
                onStateChanged(appBarLayout,State.IDLE,offset);
                state= State.IDLE;
            }
        }
        // Runs on every offset change, after any state callback, so subclasses can track scroll
        // distance continuously.
        onVerticalOffset(Math.abs(offset));
    }
    /**
     * Empty hook; override it to react to each absolute offset in pixels.
     */
    protected void onVerticalOffset(int offset){}

    /**
     * 状态变化时通知
     * @param appBarLayout  AppBarLayout
     * @param state  变化的状态
     * @param offset  偏移距离
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int  offset);

}
