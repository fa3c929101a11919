package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ActivityWebActivityTest extends ServerTest {
    /** Opens the page with the intent ActivityWebActivity.start builds. */
    public static ActivityWebActivity openPage(String url) {
        ActivityWebActivity.Companion.start(RuntimeEnvironment.getApplication(), url, "", "", "", "");
        return Robolectric.buildActivity(ActivityWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void jsBridgeReachesTheApp() {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        WebView web = page.findViewById(R.id.wvWeb);
        assertEquals("http://h5.example/a.html", shadowOf(web).getLastLoadedUrl());
        page.webPageIsHideToolBarEvent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.rl_activity_head).getVisibility());
        page.webPageResponseBackEvent();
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
        assertEquals("http://h5.example/b.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        client.shouldOverrideUrlLoading(web, "quizapp://deeplink.example/qinbaoCopy?content=abc");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityPageAsksForLoginFirst() {
        ActivityWebActivity page = openPage("http://h5.example/a.html");
        WebView web = page.findViewById(R.id.wvWeb);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "quizapp://deeplink.example/activityPage?url=http://h5.example/p.html&needLogin=1");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
