package com.jaltavo.nationwideans.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity;
import com.jaltavo.nationwideans.view.activity.LancherActivity;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.activity.WithdrawActivity;
import com.obdeno.common.restlib.RestCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BlankActivityTest extends ServerTest {
    static final String LINK = "quizapp://deeplink.example/";

    /** Logs in through the server's WeChat login as LoginPresenter does, and opens the main screen. */
    static Activity logInAndOpenMain() {
        UserInfoReturn[] user = {null};
        ApiClient.getService().loginWeixin("wx-code-7", "", "", "", new RestCallback<UserInfoReturn>() {
            @Override
            public void onSuccess(UserInfoReturn r) {
                user[0] = r;
            }
        });
        waitFor(() -> user[0] != null);
        UserSettings.saveUserInfo(user[0]);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return main;
    }

    /** Opens a link as Android hands it to the app, and returns the screen it starts. */
    static Intent open(String link) {
        Robolectric.buildActivity(BlankActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        waitFor(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachKindOfRouteReachesItsTarget() {
        Activity main = logInAndOpenMain();
        assertEquals(WithdrawActivity.class.getName(), open(LINK + "wallet").getComponent().getClassName());
        Intent web = open(LINK + "web?url=http://h5.example/a.html");
        assertEquals(ActivityWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/a.html", web.getStringExtra("url"));
        assertEquals("http://h5.example/b.html", open("http://h5.example/b.html").getStringExtra("url"));
        open(LINK + "newwelfare?type=1&task_id=1&points=10");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext()); // the live screen, not BlankActivity
    }

    @Test
    public void unknownRouteOpensNothing() {
        logInAndOpenMain();
        assertNull(open(LINK + "nosuchpage"));
    }

    @Test
    public void linkOpenedOutsideTheAppStartsTheAppWithIt() {
        Intent started = open(LINK + "wallet");
        while (!LancherActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // latest first
        }
        assertEquals(LINK + "wallet", started.getDataString());
    }
}
