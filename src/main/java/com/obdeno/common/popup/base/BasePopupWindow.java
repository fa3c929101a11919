/*
 * Builds a full-screen PopupWindow around a view that a subclass supplies, and shows it with a
 * fade plus an optional subclass animation. The constructor runs initPopup, which calls the
 * subclass hooks in a fixed order: createContentView first, then createAnimaView and
 * createDismissView, then the four animation factories, so later hooks can look up views inside
 * the content view. On API 18 and up it also works out offsetY from a notch height found by
 * reflection and from the gap between the usable and real display sizes. show() places the window
 * over the activity's content view at that offset. A tap on the dismiss view, or a call to
 * dismiss(), closes it while the activity is alive.
 */
package com.obdeno.common.popup.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

import com.obdeno.common.popup.keyboard.KeyboardUtil;
import com.obdeno.common.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 1.创建并管理PopupWindow以及ContentView<br></br>
 * 2.定义监听器<br></br>
 * 3.显示，即showAt的调用<br></br>
 * 4.实现取消显示<br></br>
 */
public abstract class BasePopupWindow implements ContentViewProvider {
    protected PopupWindow popupWindow;
    protected View contentView;
    /**
     * animaView receives the show animation in showAt, and a click on dismissView closes the
     * popup; either may be null, and the matching step is then skipped.
     */
    protected View animaView;
    protected View dismissView;
    protected Activity activity;
    /**
     * Created once in initPopup from the subclass factories and reused on every show.
     */
    protected Animation showAnimation;
    protected Animator showAnimator;
    protected Animation dismissAnimation;
    protected Animator dismissAnimator;

    private boolean needFocus = false;//是否需要键盘弹出
    /**
     * Y position passed to showAtLocation in the default show path; it stays 0 below API 18.
     */
    private int offsetY;


    /**
     * Constructor
     *
     * @param activity
     */
    public BasePopupWindow(Activity activity) {
        // Overridable hooks run from this constructor, before any subclass field initializer or
        // constructor body, so they must not depend on state set there.
        initPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * @param context
     * @param width
     * @param height
     */
    private void initPopup(Activity context, int width, int height) {
        activity = context;
        contentView = createContentView();
        contentView.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentView, width, height);
        // ADJUST_RESIZE lets the popup shrink when the soft keyboard opens, as it can in the focus
        // step of showAt.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Older platform versions need a background before outside touches or the back key dismiss
        // a PopupWindow; an empty ColorDrawable supplies one without painting anything.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Style 0 turns off window animations, so the fade and subclass animations in showAt are
        // the only ones seen.
        popupWindow.setAnimationStyle(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = getNavigationOffset(activity);
            // With clipping off, a negative offsetY can place the window partly above the top edge
            // of the screen.
            popupWindow.setClippingEnabled(false);
            int liuhaiHeight=0;
            if (hasNotch(activity)) {
                int[] ret = getNotchSize(activity);
                 // Index 1 of the returned pair is taken as liuhaiHeight; the fallback {0, 0}
                 // gives 0.
                 liuhaiHeight = ret[1];
            }
            //被liuhaiHeight部分遮住
            Logger.logDebug("liuhaiHeight="+liuhaiHeight);
            // Y offset is the notch height minus the navigation gap. For example, notch 80 and gap
            // 120 give y = -40. With no notch and no gap it is 0. show() places the window with it.
            offsetY = liuhaiHeight -Math.abs(point.y);
        }

        // Both lookups run after createContentView, so subclasses can find these views inside the
        // content view.
        animaView = createAnimaView();
        dismissView = createDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (animaView != null) {
                // An empty click handler makes animaView clickable, so taps that land on it are
                // consumed there rather than reaching dismissView.
                animaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        showAnimation = createShowAnimation();
        showAnimator = createShowAnimator();
        dismissAnimation = createDismissAnimation();
        dismissAnimator = createDismissAnimator();
    }
    /**
     * Loads a vendor utility class by name and asks it through reflection whether the screen has a
     * notch. A missing class or method, or any failed call, is logged and gives false, and the
     * return inside finally discards any other throwable too.
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean)get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
    /**
     * Reads the notch size from the same vendor class through reflection; any failure leaves the
     * default {0, 0}.
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[])get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }



    /**
     * 显示弹窗
     *
     */


    public void show() {
        // Id 0 and a null view select the branch that places the window on android.R.id.content, at
        // the top left moved by offsetY. Errors are logged and swallowed.
        try {
            showAt(0, null);
        } catch (Exception e) {
            Log.e("BasePopupWindow", "show error");
            e.printStackTrace();
        }
    }

    /**
     * 显示弹窗
     *
     * @param anchorViewId
     * @param anchorView
     */
    private void showAt(int anchorViewId, View anchorView) {
        // Covers three anchor cases: an explicit view centres the window on it, a nonzero id
        // centres it on that activity view, and neither places it top-left over the content view
        // at offsetY. The id paths return early, with no animation, once the activity is
        // finishing.
        if (anchorViewId == 0 && anchorView != null) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else if (anchorViewId != 0 && anchorView == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation(activity.<View>findViewById(anchorViewId), Gravity.CENTER, 0, 0);
        } else if (anchorViewId == 0 && anchorView == null) {
            if (activity.isFinishing()) {
                return;
            }
            popupWindow.showAtLocation(activity.<View>findViewById(android.R.id.content), Gravity.START | Gravity.TOP, 0, offsetY);
        }
        // Every show fades the whole content view from transparent to opaque over 300 ms, whether
        // or not a subclass animation exists.
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupWindow.getContentView(), "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
        if (showAnimation != null && animaView != null) {
            // Clearing first resets any fill-after state from an earlier show, so the animation
            // restarts from its first frame.
            animaView.clearAnimation();
            animaView.startAnimation(showAnimation);
        }
        // The Animator runs only when there is no Animation, so a subclass that returns both gets
        // just the Animation.
        if (showAnimation == null && showAnimator != null && animaView != null) {
            showAnimator.start();
        }

        // Focus is requested at once and the keyboard is asked for 150 ms later through a Handler
        // post.
        if (needFocus && getFocusView() != null) {
            getFocusView().requestFocus();
            KeyboardUtil.showKeyboardDelayed(getFocusView(), 150);
        }
    }





    /**
     * 关闭弹窗
     */
    public void dismiss() {
        // These guards make a call before show, a repeated call or a call while the activity is
        // finishing do nothing.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            Log.i("pop","xiajia slideRecordBottomPopup.dismiss();");
            popupWindow.dismiss();
        }
    }



    /**
     * 获取聚焦的View
     *
     * @return
     */
    public View getFocusView() {
        // Returns no view by default, so showAt skips the keyboard step unless a subclass
        // overrides this.
        return null;
    }


    /**
     * 关闭动画结束监听
     */
    private Animator.AnimatorListener animatorEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (!activity.isFinishing()) {
                        popupWindow.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 关闭动画结束监听
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 创建动画
     *
     * @return
     */
    public Animator createShowAnimator() {
        // The optional hooks default to null; initPopup stores whatever they return.
        return null;
    }

    /**
     * 创建动画
     *
     * @return
     */
    public Animation createDismissAnimation() {
        return null;
    }

    /**
     * 创建动画
     *
     * @return
     */
    public Animator createDismissAnimator() {
        return null;
    }

    /**
     * 创建显示动画
     *
     * @return
     */
    protected abstract Animation createShowAnimation();

    /**
     * 创建关闭View
     *
     * @return
     */
    protected abstract View createDismissView();



    /**
     * @param fromY    开始的Y轴偏移
     * @param toY      结束的Y轴偏移
     * @param duration 动画时长
     * @return
     */
    protected Animation createTranslateAnimation(int fromY, int toY, int duration) {
        // Deltas are in pixels from the view's laid-out position, and fill-after holds the view at
        // toY after the end. For example, (500, 0, 300) starts the view 500 px lower and slides it
        // into place over 300 ms.
        TranslateAnimation tranSlideAnimation = new TranslateAnimation(
                0, 0, fromY, toY);
        tranSlideAnimation.setDuration(duration);
        tranSlideAnimation.setFillEnabled(true);
        tranSlideAnimation.setFillAfter(true);
        return tranSlideAnimation;
    }

    /**
     * 捕获虚拟按键的偏移量
     *
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getNavigationOffset(Context context) {
        // point1 leaves out system decoration such as the navigation bar, while point2 is the full
        // panel, so their difference is the bar's size.
        Point point1 = getDisplaySize(context);
        Point point2 = getRealSize(context);
        // Side bar: x holds the gap and y is 0, as no bar is below. For example, 1920x1080 against
        // 2040x1080 gives (120, 0).
        if (point1.x < point2.x) {
            return new Point(point2.x - point1.x, 0);
        }
        // Bottom bar: y holds the gap. For example, 1080x1920 against 1080x2040 gives y = 120,
        // which initPopup subtracts from offsetY.
        if (point1.y < point2.y) {
            return new Point(point1.x, point2.y - point1.y);
        }
        // Equal sizes, or a real size left at 0x0, give (0, 0), so offsetY equals the notch
        // height.
        return new Point();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    private Point getRealSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // API 17 and up has getRealSize, and API 14 to 16 reads raw width and height methods
        // through reflection. A failed lookup, or an older version, leaves 0x0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                point.x = (int) mGetRawW.invoke(display);
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                point.y = (int) mGetRawH.invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        return point;
    }
}
