/*
 * Tests MainActivity's tabs, start-up dialogs, link routing and back handling against the server.
 * open builds the screen from an intent with an optional link, while fromLauncher runs
 * LancherActivity first so its cached init settings exist, then builds the main screen it started.
 * shownTab finds the visible fragment, which is how tab changes are checked. The is_new_user_gem
 * flag is set in tests that do not want the first-run gift dialog, and server.timeOffset moves the
 * server's clock for the offline reward and the activity pop-up.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.model.data.Taskdrawpoint;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.jaltavo.nationwideans.view.fragment.AnswerFragment;
import com.jaltavo.nationwideans.view.fragment.MakeMoneyFragment;
import com.jaltavo.nationwideans.view.home.HomeFragment;
import com.jaltavo.nationwideans.view.widget.qbtab.QbTabIndicator;
import com.obdeno.common.emoji.PrefsHelper;
import com.obdeno.common.util.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

public class MainActivityTest extends ServerTest {
    static MainActivity open(Uri link) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).setData(link);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // waitFor gets a condition that already holds, so any effect comes only from what waitFor
        // does before its first check.
        waitFor(() -> true);
        return main;
    }

    static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment in the manager's order, or null when none is
            // visible.
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void threeTabsSwitchAndTheSlotListsAreCached() {
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = open(null);
        QbTabIndicator tabs = main.findViewById(R.id.mMainIndicator);
        assertTrue(shownTab(main) instanceof AnswerFragment);
        tabs.getTabView(1).performClick();
        waitFor(() -> shownTab(main) instanceof MakeMoneyFragment);
        tabs.getTabView(2).performClick();
        waitFor(() -> shownTab(main) instanceof HomeFragment);
        // After the tab switches, the video ad slot list has been cached under its key, and its
        // text contains code_id.
        waitFor(() -> PrefsHelper.getInstance().getString(AppConfig.AdTypes.INSTANCE.getVideoAdKey()).contains("code_id"));
    }

    /** The launcher's init (its cached settings), then the main screen it opens. */
    static MainActivity fromLauncher() {
        // Marking the guide seen makes the launcher go on to the main screen.
        PrefsHelper.getInstance().putBoolean("KEY_DISPLAY_GUIDE", true);
        Robolectric.buildActivity(LancherActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getNextStartedActivity()).setup().get();
        waitFor(() -> true);
        return main;
    }

    @Test
    public void backgroundMusicPlaysTheInitUrl() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String url = "http://127.0.0.1:" + server.port() + "/files/bg_music.mp3";
        // The player's source gets 60-second media info only when it is this init URL; any other
        // source gets null, so only that URL can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(url)) ? new MediaInfo(60_000, 0) : null);
        fromLauncher();
        waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void offlineRewardIsDoubledAfterAVideo() {
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        String token = logIn("13800000031").getToken();
        // Moving the server clock 600 seconds ahead gives an offline reward of 20; the doubled
        // payout after the video is 2 × 20 = 40.
        server.timeOffset = 600;
        int before = server.user(token).score;
        MainActivity main = fromLauncher();
        waitFor(() -> main.getOfflineRewardDialog() != null && main.getOfflineRewardDialog().isShowing());
        main.getOfflineRewardDialog().getDoubleLayout().performClick();
        waitFor(() -> server.user(token).score == before + 2 * 20);
        waitFor(() -> !main.getOfflineRewardDialog().isShowing());  // once the reply is back
    }

    @Test
    public void activityPopUpOpensItsLink() {
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        // One activity ad of type 2 whose link opens the my page, which shows as HomeFragment.
        server.ads.put("2", List.of(Map.of("link", "quizapp://deeplink.example/my")));
        MainActivity main = open(null);
        waitFor(() -> main.getActivityDialog() != null && main.getActivityDialog().isShowing());
        main.getActivityDialog().getConfirmButton().performClick();
        waitFor(() -> shownTab(main) instanceof HomeFragment);
        server.timeOffset = 1800;                          // within its hour: not again
        // Each open builds a new activity, so whether the pop-up shows is decided again from the
        // server's time.
        MainActivity soon = open(null);
        waitFor(() -> soon.getActivityDialog() != null);
        assertFalse(soon.getActivityDialog().isShowing());
        server.timeOffset = 3700;                          // an hour after it was shown
        MainActivity later = open(null);
        waitFor(() -> later.getActivityDialog() != null && later.getActivityDialog().isShowing());
    }

    @Test
    public void firstRunGiftPaysTheSignedPoints() {
        StandInServer.User u = server.user(logIn("13800000032").getToken());
        Recorder<Taskdrawpoint> refused = new Recorder<>();  // points that are not the signed ones
        // The signature is made over 1888 while 18880 points are sent, so the server refuses them
        // with 403 and the score is untouched.
        ApiClient.getService().taskDrawPoint("1", "", "18880", Md5Utils.md5(AppConfig.ApiConfig.INSTANCE.getSecret() + "1888"), refused);
        waitFor(() -> refused.code != null);
        assertEquals("403", refused.code);
        open(null);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        // Opening the gift also turns on the background music setting.
        assertTrue(PrefsHelper.getInstance().getBoolean("bgMusicOpen"));
        gift.findViewById(R.id.btn_confirm).performClick();
        // Confirming the gift pays the points signed for it, 1888.
        waitFor(() -> u.score == 1888);
    }

    @Test
    public void linkInTheLaunchIntentIsRouted() {
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = open(Uri.parse("quizapp://deeplink.example/my"));
        waitFor(() -> shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void backTwiceExits() {
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = open(null);
        main.onBackPressed();
        // The first back only warns; the second one, without a new screen in between, finishes the
        // activity.
        assertEquals(false, main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
