/*
 * Bottom popup with three text options, inflated from a layout resource. During the super
 * constructor, createContentView stores the inflated view in popupView, and the dismiss and
 * animation views are then looked up inside it by id. The show animation slides the animation view
 * up from 500 px below over 300 ms. After super returns, this object becomes the click handler for
 * the three options. setTexts and the getters read the same popupView.
 */
package com.obdeno.common.popup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obdeno.common.popup.base.BasePopupWindow;
import com.jaltavo.nationwideans.R;

public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {

    private OnItemClickListener listener;
    private View popupView;

    public SlideFromBottomPopup(Activity activity) {
        // super() calls createContentView before the other hooks and sets popupView for them;
        // popupView has no initializer, so that value survives once super returns.
        super(activity);
        bindClickListeners();
    }


    @Override
    protected Animation createShowAnimation() {
        //从下方500处滑入，时长300
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View createDismissView() {
        //在popview已经初始化了
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createContentView() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_slide_from_bottom, null);
        return popupView;
    }

    @Override
    public View createAnimaView() {
        //动画作用的View
        return popupView.findViewById(R.id.popup_anima);
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        if (popupView != null) {
            popupView.findViewById(R.id.popupSlideFormBottom_1).setOnClickListener(this);
            popupView.findViewById(R.id.popupSlideFormBottom_2).setOnClickListener(this);
            popupView.findViewById(R.id.popupSlideFormBottom_3).setOnClickListener(this);
        }
    }

    /**
     * 设置选项文本
     * @param content1
     * @param content2
     * @param content3
     */
    public void setTexts(String content1, String content2, String content3) {
        ((TextView) popupView.findViewById(R.id.popupSlideFormBottom_1)).setText(content1);
        ((TextView) popupView.findViewById(R.id.popupSlideFormBottom_2)).setText(content2);
        ((TextView) popupView.findViewById(R.id.popupSlideFormBottom_3)).setText(content3);
    }

    /**
     * 获取第1个TextView
     * @return
     */
    public TextView getFirstTextView() {
        return (TextView) popupView.findViewById(R.id.popupSlideFormBottom_1);
    }
    /**
     * 获取第2个TextView
     * @return
     */
    public TextView getSecondTextView() {
        return (TextView) popupView.findViewById(R.id.popupSlideFormBottom_2);
    }

    @Override
    public void onClick(View v) {
        // Items 1 and 2 report positions 0 and 1. A click on item 3 reaches no listener callback,
        // and every click dismisses the popup.
        if (v.getId() == R.id.popupSlideFormBottom_1) {
            if (listener != null) {
                listener.onItemClick(0);
            }
        } else if (v.getId() == R.id.popupSlideFormBottom_2) {
            if (listener != null) {
                listener.onItemClick(1);
            }
        }
        dismiss();
    }

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
