/*
 * Base screen that wraps each subclass layout in a shared toolbar frame, switches that content
 * among loading, empty, retry and content states, and tracks whether the app is in the foreground.
 * onCreate installs top_layout first, so the overridden setContentView methods put subclass views
 * into its container. initData runs before the default status layout is made, so a subclass can
 * build its own there. onStop and onResume share the foreground flag and background time through
 * App.instance, which also keeps each live activity. Permission results, a reusable progress
 * dialog and slide transitions are handled here too.
 */
package com.jaltavo.nationwideans.base.view.refresh;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ResourceCleaner;
import com.obdeno.common.util.app.AppStateHelper;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.base.view.App;
import com.jaltavo.nationwideans.view.activity.BaseFrameActivity;
import com.jaltavo.nationwideans.view.widget.DialogFactory;
import com.jaltavo.nationwideans.view.widget.status.StatusLayoutManager;
import com.jaltavo.nationwideans.view.widget.status.StatusLayoutProvider;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 基础activity类
 */
public abstract class BaseActivity extends BaseFrameActivity {

    protected boolean enabled = true;
    protected TextView msgView;
    protected TextView emptyPromptView;
    protected Toolbar toolbar;
    protected TextView titleView;
    /**
     * When non-null, clean runs on every onPause and again in onDestroy.
     */
    protected ResourceCleaner cleaner;
    /**
     * Shared by showProgress and dismissProgress, which create, show, dismiss and clear it inside
     * UI-thread runnables.
     */
    private DialogFactory.ChallengeDialog progressDialog;
    private boolean flag = false;
    private ImageView rightIcon;
    private TextView rightTitleView;
    private View topLine;
    private LinearLayout contentContainer;
    private int requestCode;
    private PermissionCallback permissionCallback;
    /**
     * Null until initStatusLayout runs; each show method does nothing while it is null.
     */
    private StatusLayoutManager statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because this class's own setContentView adds to
        // contentContainer, which does not exist yet.
        super.setContentView(R.layout.top_layout);
        contentContainer = findViewById(R.id.layContainer);
        topLine = findViewById(R.id.topLine);
        initToolbar();
        // Runs before the null check below, so a subclass that calls initStatusLayout here keeps
        // its own target and skips the default one built on this activity.
        initData(savedInstanceState);
        if (statusLayout == null) {
            initStatusLayout(this);
            showContent();
        }
        // Registered here and removed again in onDestroy.
        App.instance.addActivity(this);

        initStatusBar();
    }


    /**
     * A null view is ignored; a click finishes the activity, which plays the exit transition set
     * in finish().
     */
    protected void bindBackButton(View backV) {
        if (backV != null) {
            backV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    }

    protected void initStatusLayout(Object target) {

        statusLayout = StatusLayoutManager.create(target, new StatusLayoutProvider() {
            @Override
            public int getRetryLayoutId() {
                // A hook returning 0 means no override and the base layout is used; any other
                // value is passed on as is.
                return getRetryLayoutRes() == 0 ? R.layout.base_retry : getRetryLayoutRes();
            }

            @Override
            public int getEmptyLayoutId() {
                return getEmptyLayoutRes() == 0 ? R.layout.base_empty : getEmptyLayoutRes();
            }

            @Override
            public int getLoadingLayoutId() {
                return getLoadingLayoutRes() == 0 ? R.layout.base_loading : getLoadingLayoutRes();

            }

            @Override
            public void onRetryViewInflated(View retryView) {
                // Called back by the manager once it inflates the retry layout, so its button can
                // be bound.
                bindRetryView(retryView);
            }

            @Override
            public void onEmptyViewInflated(View emptyView) {
                bindEmptyView(emptyView);
            }
        });

    }

    protected void bindRetryView(View retryView) {
        if (retryView != null) {
            // msgView stays null if a custom retry layout lacks tvBaseMsg, but the button is used
            // without a check, so a custom retry layout must contain tvButton.
            msgView = retryView.findViewById(R.id.tvBaseMsg);
            TextView btn = retryView.findViewById(R.id.tvButton);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loading is shown before onRetryClick, so a subclass's onRetry only has to
                    // load and then call showContent, showEmpty or showRetry.
                    statusLayout.showLoading();
                    onRetryClick();
                }
            });
        }
    }



    protected void bindEmptyView(View emptyView) {
        if (emptyView != null) {
            // Kept so setEmptyPrompt can change the text later; until the empty view is inflated
            // it is null and setEmptyPrompt does nothing.
            emptyPromptView = emptyView.findViewById(R.id.baseEmptyPrompt);
        }
    }

    /**
     * Public entry that delegates to the protected onRetry hook, which is empty here.
     */
    public void onRetryClick() {
        onRetry();
    }

    public void setEmptyPrompt(String string) {
        if (emptyPromptView != null) {
            emptyPromptView.setText(string);
        }
    }

    protected void showEmpty() {

        if (statusLayout != null) {
            // Each state switch is logged at error level with the class name as tag.
            Log.e(getClass().getSimpleName(), "showEmpty");
            statusLayout.showEmpty();
        }
    }

    protected void showContent() {
        if (statusLayout != null) {
            Log.e(getClass().getSimpleName(), "showContent");
            statusLayout.showContent();
        }

    }

    protected void showLoading() {
        if (statusLayout != null) {
            Log.e(getClass().getSimpleName(), "showLoading");
            statusLayout.showLoading();
        }
    }

    protected void showRetry() {
        if (statusLayout != null) {
            Log.e(getClass().getSimpleName(), "showRetry");
            statusLayout.showRetry();
        }
    }

    protected void onRetry() {

    }


    public void initStatusBar() {
        // Tints the status bar with colorPrimary, passing 0 as the library's alpha argument, then
        // asks for dark status-bar icons.
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        setStatusBarDark(true);
    }

    /**
     * On API 23 and above, the light-status-bar flag is set for both values of dark. The argument
     * only selects what the reflected extra flag call receives.
     */
    public void setStatusBarDark(boolean dark) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            try {
                // Finds the vendor window flag and setExtraFlags by reflection; if any lookup
                // fails, only the platform flag set above stays in effect.
                Class windowClass = getWindow().getClass();
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int EXTRA_FLAG_STATUS_BAR_DARK_MODE = field.getInt(layoutParamsClass);
                Method method = windowClass.getMethod("setExtraFlags", int.class, int.class);

                if (dark) {
                    method.invoke(getWindow(), EXTRA_FLAG_STATUS_BAR_DARK_MODE, EXTRA_FLAG_STATUS_BAR_DARK_MODE);
                } else {
                    method.invoke(getWindow(), 0, EXTRA_FLAG_STATUS_BAR_DARK_MODE);
                }
            } catch (Exception e) {
                // 非MIUI系统没有该接口，忽略
            }
        }
    }


    /**
     * One dialog is reused until dismissProgress clears it. msg takes effect only when a new
     * dialog is created here. Called from a background thread, it returns the dialog as it was
     * before the call.
     */
    public DialogFactory.ChallengeDialog showProgress(final String msg) {
        // The dialog is built and shown on the UI thread, so this may be called from background
        // threads. Showing a dialog on a finishing activity is skipped.
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = DialogFactory.ConfirmDialogFactory.create(BaseActivity.this, msg);
                    // Outside touches do not cancel it. A dialog hidden some other way stays in
                    // progressDialog, so the next showProgress shows it again with its old text.
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (!progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }
            }
        }));
        return progressDialog;
    }

    public void dismissProgress() {
        runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Cleared only when it was showing; a dialog that is not showing stays cached.
                    progressDialog = null;
                }
            }
        }));
    }

    private void initToolbar() {
        // These ids come from top_layout, set in onCreate, so initToolbar has to run after that
        // call.
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title);
        rightTitleView = findViewById(R.id.rightTitle);
        rightIcon = findViewById(R.id.userRightIcon);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            // The line under the toolbar is shown only when an action bar exists.
            topLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the up arrow that initToolbar turned on; the bar's own title stays off because
     * titleView shows the title.
     */
    protected void disableHomeUp() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // The up arrow enabled in initToolbar arrives as android.R.id.home and is treated as a
            // back press.
            if (id == android.R.id.home) {
                onBackPressed();
                return true;
            }
        } catch (Exception e) {
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so runOnUiThread runs the dismissal at once, before the
        // window goes away.
        dismissProgress();
        super.onDestroy();
        App.instance.removeActivity(this);
        if (cleaner != null) {
            cleaner.clean();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * True while this screen is alive, so a dialog may be shown on it.
     */
    public boolean safeCheck() {
        return !isFinishing() && !isDestroyed();
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
            topLine.setVisibility(View.GONE);
        }
    }

    public void hideTopLine(){
        if(this.topLine!=null){
            topLine.setVisibility(View.GONE);
        }
    }

    /**
     * The action bar's own title is off, so titles go to titleView, which becomes visible on every
     * call.
     */
    public void setToolbarTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * color is a color value such as 0xFF000000, not a resource id, because setTextColor takes the
     * value directly.
     */
    public void setRightTitle(String title, int color) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(title);
        rightTitleView.setTextColor(color);
    }

    public void setRightTitleText(String title) {
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(title);
    }

    public TextView getRightTitle() {
        return rightTitleView;
    }

    @Override
    public void setTitle(@StringRes int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates with contentContainer as parent so the layout's root params apply, then adds
        // it; earlier children stay, so each call adds another view instead of replacing.
        View view = LayoutInflater.from(this).inflate(layoutResId, contentContainer, false);
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);

    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Screen size is stored once, the first time an activity resumes while the stored width is
        // still 0.
        if (AppConfig.ScreenSize.INSTANCE.getWidth() == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            AppConfig.ScreenSize.INSTANCE.setWidth(dm.widthPixels);
            AppConfig.ScreenSize.INSTANCE.setHeight(dm.heightPixels);
        }
        // Only the first activity to resume after onStop marked the app as background runs this
        // block.
        if (App.instance.isForeground() == false) {
            // Returning here leaves the app marked as background, so the next other activity to
            // resume still runs this block.
            if (getClass().getName().contains("LockScreenActivity")) {  //锁屏页面不处理
                return;
            }
            Logger.logError("baseActivity onResume = " + App.instance.isForeground());
            App.instance.setForeground(true);
            AppStateHelper.onForeground(this, 0);
            long now = System.currentTimeMillis();
            long lastStop = App.instance.getBackgroundTime();
            // Reset to 0 right after reading, so a later resume cannot reuse the same stop time.
            App.instance.setBackgroundTime(0L);
            long diff = now - lastStop;
            // 60 * 2000 ms is 120000 ms; e.g. a resume 90000 ms after the stop does not call
            // onResumeAfterTimeout, one at 130000 ms does.
            if (diff > 60 * 2000) {   //在后台超过2分钟
                onResumeAfterTimeout();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (cleaner != null) {
            cleaner.clean();
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start from this activity slides the new screen in from the right; finish plays the
        // reverse slide.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handled only when requestCode matches, and only the first permission decides; an empty
        // result, as when the request was interrupted, calls neither callback.
        if (requestCode == this.requestCode) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.onDenied();
                    }
                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop; when this process no longer has foreground importance, the app
        // is marked as background and the time is kept for onResume's two-minute check.
        if (!isAppOnForeground()) {
            App.instance.setForeground(false);
            App.instance.setBackgroundTime(System.currentTimeMillis());
        }
    }

    /**
     * 判断应用是否处于前台
     *
     * @return
     */
    public boolean isAppOnForeground() {
        // Looks for this app's own process at IMPORTANCE_FOREGROUND among the running processes; a
        // null list counts as not in the foreground.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses
                = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activity 主要用于是否处于某个页面
     *
     * @param context
     * @return
     */
    public static boolean isActivityOnTop(Activity context) {
        return isActivityOnTop(context, context.getClass().getName());
    }

    public static boolean isActivityOnTop(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the top task and compares its top activity's class name exactly; an empty
        // list or a different name gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && tasks.size() > 0 && className.equals(tasks.get(0).topActivity.getClassName());

    }

    /**
     * Hook called from onResume when the app comes back after more than two minutes in the
     * background; empty here.
     */
    protected void onResumeAfterTimeout() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_MODERATE and every higher, more severe level, the app-wide memory clear
        // runs.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            App.instance.clearMemory();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.logDebug("finalize in " + getClass().getName());
    }

    protected Boolean isAlive() {
        // Same check as safeCheck, returned as a boxed Boolean.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Hook run in onCreate after the toolbar is set up and before the default status layout is
     * made.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Returning 0 keeps base_retry; a subclass returns its own layout id to replace it, and the
     * empty and loading hooks below work the same way.
     */
    protected int getRetryLayoutRes() {
        return 0;
    }

    protected int getEmptyLayoutRes() {
        return 0;
    }

    protected int getLoadingLayoutRes() {
        return 0;
    }

}
