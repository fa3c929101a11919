/*
 * Tests the settings screen. Its about, feedback and account rows each start the expected
 * activity, and confirming logout through the popup clears the token and user id and relabels the
 * button. A second test checks that the cache size label shows a non-zero size after the launcher
 * has run. The test object subscribes to the EventBus only around the logout step, so events
 * collects just the LogoutEvents posted by that step.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.base.model.network.LogoutEvent;
import com.jaltavo.nationwideans.model.device.AppHelper;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import de.greenrobot.event.EventBus;

public class SetActivityTest extends ServerTest {
    /**
     * Collects each LogoutEvent delivered while the test is registered; exactly one is expected.
     */
    public final java.util.List<Object> events = new java.util.ArrayList<>();

    /**
     * Public and named onEvent, because greenrobot's EventBus finds handler methods by that name.
     */
    public void onEvent(LogoutEvent event) {
        events.add(event);
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutClearsTheSession() {
        logIn("13800001313");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        SetActivity.Companion.launch(RuntimeEnvironment.getApplication());
        SetActivity screen = Robolectric.buildActivity(SetActivity.class, app.getNextStartedActivity()).setup().get();
        TextView cache = screen.findViewById(R.id.inputClearAche);
        // Waits for the cache size to be filled in before clicking, so that work finishes first.
        waitFor(() -> cache.getText().length() > 0);

        screen.findViewById(R.id.rl_about).performClick();
        // Each click's intent is taken off the shadow application's queue straight after it, which
        // pairs every assertion with its row.
        Intent about = app.getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), about.getComponent().getClassName());
        // "ver%3D" is the URL-encoded form of "ver=", so the about page's address carries a
        // version parameter.
        assertTrue(about.toUri(0).contains("ver%3D"));
        screen.findViewById(R.id.rlFeedBack).performClick();
        assertEquals(QuestionsListAcitivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.rl_account).performClick();
        assertEquals(EditProfileActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        TextView logout = screen.findViewById(R.id.setLoginOutTv);
        assertEquals("退出登录", logout.getText().toString());
        EventBus.getDefault().register(this);
        logout.performClick();
        // Clicks the second item of the popup that logout opens.
        app.getLatestPopupWindow().getContentView().findViewById(R.id.popupSlideFormBottom_2).performClick();
        // Unregisters before asserting, so no later event can change the count.
        EventBus.getDefault().unregister(this);
        assertFalse(AppHelper.hasAuthToken());
        assertEquals(0, UserSettings.getUserId());
        assertEquals(1, events.size());
        assertEquals("立即登录", logout.getText().toString());
    }

    @Test
    public void cacheSizeCountsACachedReply() {
        // With removable external storage that is not mounted, replies are cached in the app's cache folder.
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        // Running the launcher brings the init data, whose reply is cached, and stores the contact
        // info the wait checks.
        Robolectric.buildActivity(LancherActivity.class).setup();
        waitFor(() -> !PrefsHelper.getInstance().getString("ContactInfo").isEmpty());
        TextView cache = Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.inputClearAche);
        // The pattern needs a leading digit from 1 to 9 and a B suffix: "12.5KB" matches, while
        // "0B" or an empty label does not.
        waitFor(() -> cache.getText().toString().matches("[1-9][.\\d]*[KMG]?B"));
    }
}
