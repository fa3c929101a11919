/*
 * Pushes content, size, touch behaviour, dimming and animation settings into one PopupWindow.
 * PopupParams holds the values a builder gathers, and its apply sets them on the helper in a fixed
 * order: content first, then size, touchability, alpha and animation. contentView is
 * package-visible so CustomPopupWindow can measure it and report its size. Window dimming casts
 * the context to Activity.
 */
package com.jaltavo.nationwideans.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {
    private PopupWindow popupWindow;
    /**
     * Holds whichever view was last applied, so CustomPopupWindow can measure it and pass it to
     * its item-click listener.
     */
    View contentView;

    private View customView;
    private int layoutResId;
    private Window w;
    private Context context;

    PopupHelper(Context context, PopupWindow popWindow) {
        this.context = context;
        this.popupWindow = popWindow;
    }

    public void setContentLayout(int resId) {
        // The two content setters clear each other's source, so applyContent never sees both a
        // view and a layout id.
        this.customView = null;
        this.layoutResId = resId;
        applyContent();
    }

    public void setContentView(View customView) {
        this.customView = customView;
        this.layoutResId = 0;
        applyContent();
    }


    private void applyContent() {
        // A layout id wins over a custom view. It is inflated without a parent, so the root
        // element's layout attributes are not applied.
        if (layoutResId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        } else if (customView != null) {
            contentView=customView;
        }
        // If neither source is set, the previous contentView, which may be null, is passed to the
        // window again.
        popupWindow.setContentView(contentView);
    }

    /**
     * 为PopupWindow设置大小，宽或高为0时使用自适应大小
     *
     * @param width   宽
     * @param height  高
     */
    private void applySize(int width, int height) {
        // Both values must be non-zero to be used; for example, (300, 0) makes the window wrap its
        // content in both directions.
        if (width != 0 && height != 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }


    /**
     * 设置窗口透明度
     */
    void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window behind the popup, so 0.5 dims it and 1.0
        // restores it. A context that is not an Activity throws ClassCastException.
        w = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = w.getAttributes();
        params.alpha = alpha;
        w.setAttributes(params);
    }

    /**
     * 为popupWindow设置动画
     *
     * @param animationStyle 动画styleId
     */
    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * 设置PopWindow响应外部点击事件，同时设置透明背景
     *
     * @param touchable 点击外部是否消失（true 可以消失，false 不可以消失）
     */
    private void setTouchable(boolean touchable) {
        // A fully transparent background drawable is set so that touches outside the popup can
        // dismiss it without showing any visible background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置外部可点击
        popupWindow.setOutsideTouchable(touchable);
        // 是不是应该获取popup的焦点
        popupWindow.setFocusable(touchable);
    }

    static class PopupParams {
        public View contentView;
        public int layoutResId;
        public Context context;

        public int width;
        public int height;
        /**
         * Defaults to true, so unless it is changed the popup is focusable and closes on outside
         * touches.
         */
        public boolean touchable = true;

        /**
         * alpha is used only when this flag is set; if the flag is on and alpha is left at 0, the
         * activity window becomes fully transparent.
         */
        public boolean alphaEnabled;
        public float alpha;

        public boolean animationEnabled;
        public int animationStyle;


        public PopupParams(Context context) {
            this.context = context;
        }

        /**
         * contentView takes precedence over layoutResId, and having neither throws
         * IllegalArgumentException before any other setting is applied.
         */
        public void apply(PopupHelper popupHelper) {
            // 应用内容视图
            if (contentView != null) {
                popupHelper.setContentView(contentView);
            } else {
                if (layoutResId != 0) {
                    popupHelper.setContentLayout(layoutResId);
                } else {
                    throw new IllegalArgumentException("PopupView's contentView is null");
                }
            }
            // 应用宽高
            popupHelper.applySize(width, height);
            // 应用焦点
            popupHelper.setTouchable(touchable);
            // 应用透明度
            if (alphaEnabled) {
                popupHelper.setWindowAlpha(alpha);
            }
            if (animationEnabled) {
                popupHelper.setAnimationStyle(animationStyle);
            }
        }

    }
}
