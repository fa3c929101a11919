/*
 * ListView whose height can be capped. Once setListViewHeight gets 0 or more, onMeasure replaces
 * the parent's height spec with AT_MOST that value, while the default -1 keeps the parent's spec.
 * For example, a cap of 600 lets the list be at most 600 px tall, even when the parent offers
 * more. A new cap applies from the next measure pass.
 */
package com.obdeno.common.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 要设置最大高度的ListView。
 */
public class MyMaxListView extends ListView {

    //最大高度
    private int listViewHeight = -1;

    public MyMaxListView(Context context) {
        super(context);
    }

    public MyMaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListViewHeight(int height) {
        listViewHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec;
        if(listViewHeight>-1){
            expandSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }else{
            expandSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
