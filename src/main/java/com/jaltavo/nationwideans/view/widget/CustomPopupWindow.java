/*
 * A PopupWindow built through Builder, which collects settings into PopupHelper.PopupParams. build
 * creates the window, whose constructor binds a PopupHelper to it, and then applies the params to
 * that helper. When a listener and a layout resource are both present, build hands the listener
 * the inflated view. Finally it measures the content so getWidth and getHeight report the
 * content's natural size. dismiss restores the host activity's window alpha.
 */
package com.jaltavo.nationwideans.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    final PopupHelper helper;


    @Override
    public int getWidth() {
        // Returns the content's measured size rather than the size given to the window; this is
        // meaningful only after measureView has run in build.
        return helper.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return helper.contentView.getMeasuredHeight();
    }

    private CustomPopupWindow(Context context) {
        helper = new PopupHelper(context, this);
    }

    @Override
    public void dismiss() {
        // Alpha is reset to 1.0 on every dismiss, undoing any dimming applied when alpha was
        // enabled; this reset also needs an Activity context.
        super.dismiss();
        helper.setWindowAlpha(1.0F);
    }

    public static void measureView(View contentView){
        // Both dimensions use UNSPECIFIED, so the view measures to the size it wants with no
        // parent limit.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public static class Builder {

        private final PopupHelper.PopupParams params;

        private OnItemClickListener listener;

        public Builder(Context context) {
            params = new PopupHelper.PopupParams(context);
        }

        /**
         * 为PopWindow设置视图
         *
         * @param contentView popWindow视图
         * @return
         */
        public Builder setContentView(View contentView) {
            params.contentView = contentView;
            // Clearing the layout id makes apply and build treat this view as the content.
            params.layoutResId = 0;
            return this;
        }

        /**
         * 为popWindow设置大小
         *
         * @param width  宽
         * @param height 高
         *
         * @return CustomPopupWindow.Builder
         */
        public Builder setSize(int width, int height) {
            // If either value is 0, PopupHelper gives the window wrap-content size in both
            // dimensions.
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 构建PopWindow
         *
         * @return CustomPopupWindow
         */
        public CustomPopupWindow build() {
            final CustomPopupWindow popWindow = new CustomPopupWindow(params.context);
            params.apply(popWindow.helper);
            // The listener receives the inflated root view and the layout id, so the caller can
            // find child views and bind them.
            if (listener != null && params.layoutResId != 0) {
                listener.onItemClick(popWindow.helper.contentView, params.layoutResId);
            }
            measureView(popWindow.helper.contentView);
            return popWindow;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int itemID);
    }

}
