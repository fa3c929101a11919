/*
 * Delivers push messages through PushManager after logging in and opening the main screen, then
 * checks the notification built from each message and the screen its tap opens. tap relaunches
 * BlankActivity with the notification's saved intent and waits for the server to credit the
 * phone's user 50 coins, which marks the message as reported, before reading the started screen.
 */
package com.jaltavo.nationwideans.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.view.BlankActivity;
import com.jaltavo.nationwideans.view.activity.LancherActivity;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.activity.WithdrawActivity;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class GeTuiIntentServiceTest extends ServerTest {
    static final String PHONE = "13800000008";
    Application app = RuntimeEnvironment.getApplication();

    /** Logs in as LoginPresenter does, opens the main screen (it registers the push service), and delivers a message. */
    Notification push(String json) {
        logIn(PHONE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until registration has stored a non-empty "gtcid" before any message is delivered.
        waitFor(() -> !PrefsHelper.getInstance().getString("gtcid").isEmpty());
        PushManager.getInstance().deliverPayload(app, json.getBytes(StandardCharsets.UTF_8));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    /** Taps the notification: BlankActivity opens with its intent and reports the message seen. */
    Intent tap(Notification n) {
        // Clears earlier started activities so the intent returned below is the one the tap leads
        // to.
        shadowOf(app).clearNextStartedActivities();
        int coins = server.userByPhone(PHONE).score;
        Robolectric.buildActivity(BlankActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        // The score is read before the tap; the started screen is read only once it has grown by
        // 50.
        waitFor(() -> server.userByPhone(PHONE).score == coins + 50);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageShowsItsTitleAndItsTapOpensItsLink() {
        Notification n = push("{\"Type\":1,\"Title\":\"提现到账\",\"Msg\":\"去看看\",\"Data\":\"quizapp://deeplink.example/wallet\"}");
        assertEquals("提现到账", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("去看看", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WithdrawActivity.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void messageWithoutALinkTakesTheMainRoute() {
        // Msg sits in a JSON string under "payload" and Title is empty, so the text comes from
        // that inner Msg and the title falls back to the app's default.
        Notification n = push("{\"Title\":\"\",\"payload\":\"{\\\"Msg\\\":\\\"每日签到\\\"}\"}");
        assertEquals("每日签到", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("全民答题", n.extras.getString(Notification.EXTRA_TITLE));
        // "/main": with no device id from init yet, the main route goes through the launcher.
        assertEquals(LancherActivity.class.getName(), tap(n).getComponent().getClassName());
    }
}
