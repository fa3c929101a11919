/*
 * Drives the app's update flow against the test server: a version check started from the settings
 * screen or the launcher, the prompt dialog it shows, the APK download and the install intent that
 * follows. Each test sets the outcome through server.latestVersion or server.lowestVersion, then
 * reads Robolectric's records of dialogs, toasts, notifications and started activities.
 * checkFromSettings and waitForDialog start the check and observe the prompt, while
 * assertInstalled and apk check what was saved and launched.
 */
package com.jaltavo.nationwideans.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.activity.LancherActivity;
import com.jaltavo.nationwideans.view.activity.SetActivity;
import com.obdeno.common.util.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AppUpdaterTest extends ServerTest {
    Application app = RuntimeEnvironment.getApplication();
    static final String APK = "http://127.0.0.1:" + Uri.parse(AppConfig.ApiConfig.INSTANCE.getApiHostPrimary()).getPort() + "/files/app.apk";

    /** The settings screen's "check update" row. */
    Activity checkFromSettings() {
        // Set before the screen is built, so the update check started by the click below sees
        // external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.rl_check_update).performClick();
        return set;
    }

    Dialog waitForDialog(String text) {
        // Passes only once the newest recorded dialog is showing; a different dialog then fails
        // the message assertion rather than the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        return d;
    }

    /** Waits for the install intent and checks it points at the APK saved under its hashed name. */
    void assertInstalled(String url) throws Exception {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity removes it,
        // so a second assertInstalled in one test waits for a new install intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Reads the saved file from its hashed path and compares it with the body the server
        // serves for the APK.
        assertEquals("PK stand-in apk", new String(Files.readAllBytes(apk(url).toPath()), "UTF-8"));
    }

    File apk(String url) {
        // The name is the MD5 of the whole URL plus ".apk", under "/apk/" in the external files
        // dir, so each URL maps to its own file.
        return new File(app.getExternalFilesDir(null) + "/apk/" + Md5Utils.md5(url) + ".apk");
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // 9.0.0 is above the app's 1.0.0, so the check offers an optional update whose message is
        // server.feature.
        server.latestVersion = "9.0.0";
        Activity set = checkFromSettings();
        Dialog d = waitForDialog(server.feature);
        assertEquals("升级提醒", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();
        // Notification id 10 is the download's progress notification, from the upload layout; it
        // is read right after confirm with no wait.
        assertEquals(R.layout.upload, shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getNotification(10).contentView.getLayoutId());
        assertInstalled(APK);

        // A web page's APK link (FileProvider keeps its roots for the whole run, so in the same test).
        apk(APK).delete();
        // Deleting the first download means this install proves a fresh fetch through the web-link
        // path, and handleWebClick must report the link handled.
        assertTrue(WebSchemeRedirect.INSTANCE.handleWebClick(set, APK, true));
        assertInstalled(APK);
        assertFalse(new File(app.getExternalFilesDir(null) + "/apk/" + APK).exists());
    }

    @Test
    public void apkLinkToAMissingFileFailsAndInstallsNothing() {
        String missing = APK.replace("app.apk", "gone.apk");
        WebSchemeRedirect.INSTANCE.handleWebClick(checkFromSettings(), missing, true);
        waitFor(() -> ShadowToast.showedToast("下载失败,请重试")); // the version check's toast may come after it
        // The failed download starts no install and leaves no file at the hashed path.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(apk(missing).exists());
    }

    @Test
    public void cancelClosesTheOptionalPrompt() {
        server.latestVersion = "9.0.0";
        checkFromSettings();
        TextView cancel = waitForDialog(server.feature).findViewById(R.id.btn_cancel);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void currentVersionIsToldSo() {
        // With the server's latest version left as it is, the check must end in a toast without
        // ever showing a dialog.
        checkFromSettings();
        waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateFromTheLauncherExitsWhenRefused() {
        // A lowest version of 2.0.0 is above the app's 1.0.0, which makes the update forced; the
        // prompt names that version.
        server.lowestVersion = "2.0.0";
        Activity launcher = Robolectric.buildActivity(LancherActivity.class).setup().get();
        Dialog d = waitForDialog("当前版本过低，请升级到 2.0.0 及以上版本");
        d.findViewById(R.id.btn_cancel).performClick();
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedForcedUpdateSaysSoAndOffersItAgain() {
        server.lowestVersion = "2.0.0";
        Robolectric.buildActivity(LancherActivity.class).setup();
        Dialog prompt = waitForDialog("当前版本过低，请升级到 2.0.0 及以上版本");
        server.stop(); // the network goes down
        prompt.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "下载失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        // Of every dialog shown in the test, only the original prompt may still be showing, so the
        // forced update can be tried again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertEquals(d == prompt, d.isShowing()); // the download's progress is closed, the prompt is back
        }
    }
}
