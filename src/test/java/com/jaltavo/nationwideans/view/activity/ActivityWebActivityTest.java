/*
 * Tests the in-app web screen: the page it loads, the calls its JavaScript bridge makes into the
 * app, how its WebViewClient routes app links, same-site pages, other sites and WeChat links, its
 * file chooser callback and its share picker. openPage builds the screen from the intent
 * ActivityWebActivity.start produces, and the tests then call the WebView's shadow clients
 * directly instead of loading real pages.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityWebActivityTest extends ServerTest {
    /** Opens the page with the intent ActivityWebActivity.start builds. */
    public static ActivityWebActivity openPage(String url) {
        // start gets the application context and empty strings for its other arguments; the intent
        // it starts is taken from Robolectric's record to build the activity.
        ActivityWebActivity.Companion.start(RuntimeEnvironment.getApplication(), url, "", "", "", "");
        return Robolectric.buildActivity(ActivityWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void jsBridgeReachesTheApp() {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        WebView web = page.findViewById(R.id.wvWeb);
        assertEquals("http://h5.example/a.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        page.webPageIsHideToolBarEvent();
        // Runs work queued on the main looper, where the toolbar hide takes effect, before the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.rl_activity_head).getVisibility());
        page.webPageResponseBackEvent();
        // Once the page has asked to handle back, a back press calls its JavaScript back action
        // instead of finishing; only closeWebPage finishes.
        page.onBackPressed();
        assertEquals("javascript:appPage_backButtonAction();", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.closeWebPage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void inPageLinksReachTheApp() {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        WebView web = page.findViewById(R.id.wvWeb);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "quizapp://deeplink.example/web?url=http://h5.example/b.html");
        // A web route met inside the page starts a new web screen with the inner URL as its extra.
        assertEquals("http://h5.example/b.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        client.shouldOverrideUrlLoading(web, "quizapp://deeplink.example/qinbaoCopy?content=abc");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        client.shouldOverrideUrlLoading(web, "http://h5.example/b.html");        // the same site stays in the page
        assertEquals("http://h5.example/b.html", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://other.example/c.html");     // another goes to the browser
        // The other site's URL leaves the last loaded URL unchanged, so it was not loaded in
        // place.
        assertEquals("http://h5.example/b.html", shadowOf(web).getLastLoadedUrl());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents
        // nothing resolves, so the weixin link must be handled without closing the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);  // WeChat is not installed
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business/?t=abc"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void activityPageAsksForLoginFirst() {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        WebView web = page.findViewById(R.id.wvWeb);
        // No login in this test, so needLogin=1 sends the user to LoginActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "quizapp://deeplink.example/activityPage?url=http://h5.example/p.html&needLogin=1");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPickedPictureReachesThePageOnce() throws IOException {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        WebView web = page.findViewById(R.id.wvWeb);
        // One image at a time, no capture; createIntent returns null, yet the screen still starts
        // a pick intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        List<Uri[]> answers = new ArrayList<>();
        ShadowActivity shadow = shadowOf(page);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media.example/picked/1");  // no file path column behind it
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Each chooser call answers its callback exactly once; a content URI reaches the page
        // unchanged.
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        File photo = new File(page.getCacheDir(), "photo.jpg");
        assertTrue(photo.createNewFile());
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params);
        pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, answers.size());
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params);
        // Cancelling still answers the callback, so the page is not left waiting and the count
        // reaches 3.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);  // a later result, of anything
        assertEquals(3, answers.size());
    }

    @Test
    public void shareAskedByThePageOpensThePicker() throws InterruptedException {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        List<Throwable> failed = new ArrayList<>();
        // The bridge method runs on a thread of its own, as JavaScript interface calls do;
        // anything it throws is collected instead of lost.
        Thread bridge = new Thread(() -> page.qbaotingAppshareUrlContentPicTypeCategory("Quiz", "http://h5.example/s.html", "Play", "", "2", ""));
        bridge.setUncaughtExceptionHandler((t, e) -> failed.add(e));
        bridge.start();
        bridge.join();
        assertTrue(failed.isEmpty());
        // Runs queued main-looper work before the picker dialog is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
    }
}
