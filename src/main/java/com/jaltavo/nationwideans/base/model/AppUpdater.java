/*
 * Checks for a newer app version, asks the user, downloads the APK and hands it to the system
 * installer. isOlderVersion decides whether a version string is newer than the installed one, and
 * all three download flows rely on it or run after it. checkUpdate shows a notification and
 * downloads to a temporary file that is renamed on success. downloadUpdate shows an in-app
 * progress dialog refreshed by a timer. downloadApk downloads with no prompt. The flows share the
 * progress field, and their UI updates go through the handler so that views are touched on the
 * thread that created this object.
 */
package com.jaltavo.nationwideans.base.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdeno.common.restlib.RestCallback;
import com.obdeno.common.restlib.RestProxyFactory;
import com.obdeno.common.util.FileUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.Md5Utils;
import com.obdeno.common.util.StringUtils;
import com.obdeno.common.util.ToastUtil;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.model.download.DownloadCallback;
import com.jaltavo.nationwideans.base.model.download.DownloadLauncher;
import com.jaltavo.nationwideans.base.model.data.CheckVersionReturn;
import com.jaltavo.nationwideans.base.view.App;
import com.jaltavo.nationwideans.model.request.ApiRequestParams;
import com.jaltavo.nationwideans.model.request.ApiService;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.widget.DialogFactory;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppUpdater {

    /**
     * Created in the constructor; only checkUpdate uses it, to call checkVersion.
     */
    private ApiService updateApi;

    private Context context;

    /**
     * Assigned only in showDownloadNotification, so handler message 1 and the notification cancel
     * in checkUpdate work only after that method has run.
     */
    private NotificationManager notificationManager = null;
    private Notification notification;
    private Timer timer;
    /**
     * Last known download percent, shared by all flows. Download callbacks write it and the
     * handler reads it when building the progress text.
     */
    private int progress = 0;

    /**
     * Created fresh on each confirm in downloadUpdate and set back to null when that download
     * ends, so a later timer message finds null and skips the dialog.
     */
    private DownloadProgressDialog progressDialog;
    // 1: refresh the notification progress, 2: refresh the progress dialog
    private final Handler handler = new Handler() {
        // A Handler built with the no-argument constructor is bound to the Looper of the thread
        // that created this AppUpdater. Messages posted from the Timer thread or from download
        // callbacks therefore touch the notification and dialog views on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Logger.logError("1" + "loadNum=" + progress);
                    // The ticker text switches from the start text only once some progress has
                    // arrived.
                    if (progress > 0) {
                        notification.tickerText = "正在下载";
                    }
                    notification.contentView.setTextViewText(R.id.content_view_text1, "下载进度 " + progress + "%");
                    notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                    // Reposting with the same id 10 used in showDownloadNotification replaces the
                    // existing notification rather than adding a new one.
                    notificationManager.notify(10, notification);
                    break;
                case 2:
                    Logger.logError("2" + "loadNum=" + progress);
                    if (progressDialog != null) {
                        progressDialog.setMessage("下载进度 " + progress + "%");
                        progressDialog.setProgressValue(progress);
                        // show() is called on every timer tick, so the dialog first appears on the
                        // first tick after the download starts rather than when it is created.
                        progressDialog.show();
                    }

                    break;
            }
        }

    };

    /**
     * The context must be an Activity, because the download flows cast it to check isFinishing and
     * use it to show dialogs.
     */
    public AppUpdater(Context context) {
        this.context = context;
        updateApi = new RestProxyFactory<ApiRequestParams, ApiService>().create(context, ApiRequestParams.class, ApiService.class);
    }

    /**
     * Modal progress view used only by downloadUpdate. Its message and bar are updated from
     * handler message 2.
     */
    class DownloadProgressDialog extends Dialog {

        private ImageView logoView;
        private TextView messageView;
        private ProgressBar progressBar;

        public DownloadProgressDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.update_dialog);
            initViews();
        }

        /**
         * The logo comes from the outer AppUpdater's context. The bar's maximum of 100 matches the
         * percent values stored in progress.
         */
        private void initViews() {
            logoView = findViewById(R.id.content_view_image);
            logoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            messageView = findViewById(R.id.content_view_text1);
            progressBar = findViewById(R.id.content_view_progress);
            progressBar.setMax(100);
        }

        private void setMessage(String message) {
            messageView.setText(message);
        }

        private void setProgressValue(int value) {
            progressBar.setProgress(value);
        }
    }

    /**
     * Posts notification 10 with a custom RemoteViews layout, whose text and progress views
     * handler message 1 later rewrites. Tapping it opens MainActivity.
     */
    private void showDownloadNotification() {
        Intent home = new Intent(context, MainActivity.class);
        // Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, home, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The manager must be assigned before createNotificationChannel, which uses this field
        // rather than looking it up again.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }
        // Below API 16 no builder is made, and the else branch builds a bare Notification with
        // only an icon.
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, channelId);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder = new Notification.Builder(context);
        }
        if (builder != null) {
            builder.setContentTitle("开始下载").setAutoCancel(true).setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.logo);
            } else {
                builder.setSmallIcon(R.mipmap.logo);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            }
            notification = builder.build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.logo;
        }
        // The content view is set after build on every branch, so the notification always uses
        // this layout, whose ids the handler updates.
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.upload);
        notification.tickerText = "开始下载";
        notification.contentIntent = contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(10, notification);
    }

    /**
     * Shared by channel creation and the API 26+ builder, so notifications land in the channel
     * that was just created.
     */
    private String channelId = "com.qbaoting.ansquestion";

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        NotificationChannel mChannel = new NotificationChannel(channelId, "故事宝盒", NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * 比较 线上版本versionName 与 当前应用的版本versionName 是否需要更新
     */
    public static boolean isOlderVersion(String versionName) {
        // Returns true when versionName is newer than the installed versionName. Any suffix after
        // the first "-" of the installed name is dropped first. If the package lookup throws,
        // version stays null and the method returns false, so no update is offered.
        String version = null;
        try {
            PackageInfo info = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0);
            Logger.logDebug("info.versionName=" + info.versionName.split("-")[0]);
            version = info.versionName.split("-")[0];

        } catch (Exception ignored) {
        }
        if (version == null) {
            Logger.logError("version is " + version);
            return false;
        }

        // Both strings are lowercased and split on dots, and a "v" is removed from the major part
        // only, so "V2.0.1" and "2.0.1" compare equal.
        String[] versionParts = version.toLowerCase().split("\\.");
        String[] newVersionParts = versionName.toLowerCase().split("\\.");

        // Compares major, then minor, then patch, each as an integer. Example: installed
        // "1.2.3-beta" becomes 1.2.3, and online "v1.3.0" gives major 1 == 1 and minor 2 < 3, so
        // the result is true. Online "1.2.3" gives false.
        return (StringUtils.toInt(versionParts[0].replace("v", "")) < StringUtils.toInt(newVersionParts[0].replace("v", ""))
                || (StringUtils.toInt(versionParts[0].replace("v", "")) == StringUtils.toInt(newVersionParts[0].replace("v", "")) && StringUtils.toInt(versionParts[1]) < StringUtils.toInt(newVersionParts[1]))
                || (StringUtils.toInt(versionParts[0].replace("v", "")) == StringUtils.toInt(newVersionParts[0].replace("v", "")) && StringUtils.toInt(versionParts[1]) == StringUtils.toInt(newVersionParts[1]) && StringUtils.toInt(versionParts[2]) < StringUtils.toInt(newVersionParts[2])));
    }

    /**
     * Prompt-driven flow with an in-app progress dialog. It downloads straight to the final .apk
     * path, and declining ends the app.
     */
    public void downloadUpdate(String version, final String changeLog, String downloadUrl) {
        final String url = StringUtils.nonNull(downloadUrl);
        final String changeLogStr = StringUtils.nonNull(changeLog);
        // Null inputs become nonNull results before use, so the version comparison and the MD5
        // naming run on strings.
        version = StringUtils.nonNull(version);

        if (!isOlderVersion(version)) {
            return;
        }
        // The file is named by the MD5 of the URL, so the same URL always maps to the same file,
        // which lets a complete earlier download be reused.
        String fileName = Md5Utils.md5(url) + ".apk";
        String path = getStorageDir() + fileName;
        Logger.logError(path);
        final File apkFile = new File(path);
        if (!apkFile.getParentFile().exists()) {
            apkFile.getParentFile().mkdirs();
        }
        // Stops if the Activity is finishing, since showing a dialog on it at that point would
        // fail.
        Activity act = (Activity) context;
        if (act.isFinishing()) {
            return;
        }

        final DialogFactory.ChallengeDialog dialog = DialogFactory.INSTANCE.showUpdateAppDialog(context, "", changeLogStr, "升级", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file that already exists and passes the APK validity check is installed
                // directly, with no new download.
                if (apkFile.exists() && FileUtils.isApkValid(v.getContext(), apkFile.getPath())) {
                    installApk(context, apkFile);
                } else {
                    progressDialog = new DownloadProgressDialog(context, R.style.CustomConfirmDialog);
                    // onCreate is invoked by hand so the message and progress views exist before
                    // the first timer tick calls setMessage on them.
                    progressDialog.onCreate(null);

                    DownloadLauncher.startDownload(url, apkFile, new DownloadCallback() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            Logger.logInfo("start");
                            timer = new Timer();
                            // Every 500 ms from the start, the timer posts message 2, which copies
                            // the current progress into the dialog.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    notifyProgress(2);
                                }
                            }, 0, 500);
                        }

                        @Override
                        public void onProgress(int percent, long netSpeed) {
                            super.onProgress(percent, netSpeed);
                            // Only records the percent; the timer decides when the dialog shows
                            // it.
                            progress = percent;
                            Logger.logInfo("onProgress-" + "loadNum=" + progress);
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            Logger.logError("onFailure");
                            // Cancelling the timer stops new dialog messages before the dialog is
                            // dismissed.
                            timer.cancel();
                            // Cleared, so a timer message still queued shows no dialog; the prompt
                            // comes back for another try.
                            progressDialog.dismiss();
                            progressDialog = null;
                            ToastUtil.instance.show("下载失败,请重试");
                            dialog.show();
                        }

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            Logger.logInfo("onDone");
                            timer.cancel();
                            // The dialog may never have been shown if the download finished before
                            // the first tick, hence the isShowing check.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            progressDialog = null;
                            installApk(context, apkFile);
                        }
                    });
                }
                // The prompt is dismissed in both branches. The same dialog object is shown again
                // by onFailure.
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining the update ends the app, unlike the prompt in checkUpdate.
                App.instance.exitApp();
            }
        });

        dialog.show();
    }

    /**
     * When isSplash is false, the version stored by UserSettings.setNewVersion is checked first.
     * If it is not newer, the APK folder is cleared and no request is made. Splash calls always
     * ask the server.
     */
    public void checkUpdate(boolean isSplash) {
        Logger.logDebug("update-----" + isSplash);

        if (!isSplash) {
            String newVersion = UserSettings.getNewVersion();
            if (!isOlderVersion(newVersion)) {
                FileUtils.deleteDir(getStorageDir());
                return;
            }
        }
        // The callback does the version check, the prompt and the download. Errors are only
        // logged.
        updateApi.checkVersion(new RestCallback<CheckVersionReturn>() {
            @Override
            public void onError(String key, String value) {
                Logger.logError(value);
            }

            @Override
            public void onSuccess(CheckVersionReturn updateInfo) {
                if (updateInfo == null) {
                    return;
                }
                final String url = StringUtils.nonNull(updateInfo.getUrl());
                String changeLog = StringUtils.nonNull(updateInfo.getFeature());
                String version = StringUtils.nonNull(updateInfo.getVerCode());

                // The server's version is not newer, so any stored APKs are stale and the whole
                // folder is deleted.
                if (!isOlderVersion(version)) {
                    ToastUtil.instance.show("当前为最新版本");
                    FileUtils.deleteDir(getStorageDir());
                    return;
                }
                String fileName = Md5Utils.md5(url) + ".apk";
                String path = getStorageDir() + fileName;
                // The temporary name uses the current time in milliseconds. A partial file
                // therefore never sits under the .apk name that the validity check reuses.
                final String tempPath = getStorageDir() + System.currentTimeMillis() + ".download";
                Logger.logError(path);
                final File apkFile = new File(path);
                if (!apkFile.getParentFile().exists()) {
                    apkFile.getParentFile().mkdirs();
                }
                Activity act = (Activity) context;
                if (act.isFinishing()) {
                    return;
                }
                //点击升级
                final DialogFactory.ChallengeDialog dialog = DialogFactory.INSTANCE.showUpdateAppDialog(context, "升级提醒", changeLog, "升级", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apkFile.exists() && FileUtils.isApkValid(v.getContext(), apkFile.getPath())) {
                            installApk(context, apkFile);
                        } else {
                            // Called before the download so the notification and
                            // notificationManager exist when onProgress posts message 1.
                            showDownloadNotification();
                            final File tempFile = new File(tempPath);
                            DownloadLauncher.startDownload(url, tempFile, new DownloadCallback() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    Logger.logInfo("update start");
                                }

                                @Override
                                public void onProgress(int percent, long netSpeed) {
                                    super.onProgress(percent, netSpeed);
                                    // Refreshes the notification only when the percent has grown
                                    // by more than 10 since the last refresh. Example: from 0, a
                                    // percent of 11 refreshes and stores 11, then 21 does not (21
                                    // - 11 = 10), and 22 does.
                                    if ((percent - progress) > 10) {
                                        notifyProgress(1);
                                        Logger.logInfo("update onProgress-----=" + percent);
                                        progress = percent;
                                    }

                                }

                                @Override
                                public void onFailure() {
                                    super.onFailure();
                                    Logger.logError("update onFailure");
                                    // The partial temporary file is removed, so the next attempt
                                    // starts again under a new timestamped name.
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                    ToastUtil.instance.show("下载失败,请重试");
                                }

                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    Logger.logInfo("update onDone");
                                    // Forced to 100 so the final notification update shows a
                                    // complete bar before it is cancelled.
                                    progress = 100;
                                    notifyProgress(1);
                                    // Progress messages still queued, this one too, would post
                                    // notification 10 again after the cancel.
                                    handler.removeMessages(1);
                                    notificationManager.cancel(10);
                                    // The file is only installed if the rename to the .apk path
                                    // succeeds. Otherwise the temporary file is deleted and the
                                    // failure toast is shown.
                                    if (tempFile.renameTo(apkFile)) {
                                        tempFile.delete();
                                        installApk(context, apkFile);
                                    } else {
                                        tempFile.delete();
                                        ToastUtil.instance.show("下载失败,请重试");
                                    }
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });
                // This prompt has no cancel listener set here, and a touch outside dismisses it,
                // so skipping the update keeps the app running.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    private void installApk(Context context, File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installApkNougat(context, apkFile);
        } else {
            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }
    }

    private void installApkNougat(Context context, File apkFile) {
        // FileProvider.getUriForFile throws unless a provider with this authority is declared and
        // configured to cover the APK directory.
        Uri uri = FileProvider.getUriForFile(context, App.instance.getPackageName() + ".fileprovider", apkFile);
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // Every activity that can handle the install intent is granted access to the content URI,
        // alongside the grant flag on the intent itself.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(install);
    }

    /**
     * A new Message each time carries only the code: 1 for the notification, 2 for the dialog.
     * sendMessage can be called from any thread.
     */
    private void notifyProgress(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Prefers the app's external files directory. getExternalFilesDir can return null, and the
     * resulting exception falls back to internal storage. File names are appended directly to the
     * result.
     */
    private String getStorageDir() {
        String cacheFolder = "";
        try {
            cacheFolder = App.instance.getExternalFilesDir(null).getAbsolutePath() + AppConfig.CachePaths.INSTANCE.getApkDir();
        } catch (Exception e) {
            e.printStackTrace();
            cacheFolder = App.instance.getFilesDir().getAbsolutePath() + AppConfig.CachePaths.INSTANCE.getApkDir();
        }
        return cacheFolder;
    }

    /**
     * Silent variant: no prompt, notification or version check, only toasts. It uses the same MD5
     * naming, reuse check and temporary-file rename as checkUpdate.
     */
    public void downloadApk(final Context context, String url) {

        String path = getStorageDir() + Md5Utils.md5(url) + ".apk";
        final String tempPath = getStorageDir() + System.currentTimeMillis() + ".download";
        Logger.logError(path);
        final File apkFile = new File(path);
        if (!apkFile.getParentFile().exists()) {
            apkFile.getParentFile().mkdirs();
        }
        Activity act = (Activity) context;
        if (act.isFinishing()) {
            return;
        }
        if (apkFile.exists() && FileUtils.isApkValid(context, apkFile.getPath())) {
            installApk(context, apkFile);
        } else {
            final File tempFile = new File(tempPath);
            DownloadLauncher.startDownload(url, tempFile, new DownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    Logger.logInfo("update start");
                    ToastUtil.instance.show("下载中~");
                }

                @Override
                public void onProgress(int percent, long netSpeed) {
                    super.onProgress(percent, netSpeed);
                    // Only updates the shared progress field using the same more-than-10
                    // threshold; nothing is displayed here.
                    if ((percent - progress) > 10) {
                        Logger.logInfo("update onProgress-----=" + percent);
                        progress = percent;
                    }

                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    Logger.logError("update onFailure");
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    ToastUtil.instance.show("下载失败,请重试");
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Logger.logInfo("update onDone");
                    progress = 100;
                    if (tempFile.renameTo(apkFile)) {
                        tempFile.delete();
                        installApk(context, apkFile);
                    } else {
                        tempFile.delete();
                        ToastUtil.instance.show("下载失败,请重试");
                    }
                }
            });
        }
    }
}
