/*
 * Checks where LancherActivity goes after its init request. With the guide seen, it opens
 * MainActivity and carries the link along; on a first run it opens GuideActivity. A splash ad from
 * the server holds back the main screen until the ad is done. A high lowest version brings up an
 * update prompt, and a stopped server shows an error message, with nothing started in either case.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

public class LancherActivityTest extends ServerTest {
    /**
     * Built with each test instance and read by every test for the activities the launcher starts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private LancherActivity launch(Uri data) {
        // The package's launch intent is what an icon tap sends; the optional data stands for a
        // link the app was opened with.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setData(data);
        return Robolectric.buildActivity(LancherActivity.class, intent).setup().get();
    }

    @Test
    public void seenGuideGoesOnToTheMainScreenWithTheLink() {
        PrefsHelper.getInstance().putBoolean("KEY_DISPLAY_GUIDE", true);
        Uri link = Uri.parse("quizapp://deeplink.example/my");
        launch(link);
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The link reaches the main screen in its intent data.
        assertEquals(link, next.getData());
    }

    @Test
    public void splashAdIsShownBeforeTheMainScreen() {
        PrefsHelper.getInstance().putBoolean("KEY_DISPLAY_GUIDE", true);
        server.splashAd = true;
        ViewGroup splash = launch(null).findViewById(R.id.launcher_splash_container);
        waitFor(() -> splash.getChildCount() > 0);
        // getNextStartedActivity takes the intent from the queue while peek leaves it. Null here
        // shows nothing started while the ad is on screen.
        assertNull(app.getNextStartedActivity());
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunShowsTheGuide() {
        launch(null);
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateIsPromptedInsteadOfGoingOn() {
        // With the server asking for at least 9.0.0, the launcher shows a prompt and starts
        // nothing.
        server.lowestVersion = "9.0.0";
        launch(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void initErrorIsShown() {
        // With the server stopped, the init request fails and the error view's text contains 400.
        server.stop();
        LancherActivity launcher = launch(null);
        TextView message = launcher.findViewById(R.id.tvBaseMsg);
        waitFor(() -> message != null && message.isShown() && message.getText().toString().contains("400"));
        assertNull(app.getNextStartedActivity());
    }
}
