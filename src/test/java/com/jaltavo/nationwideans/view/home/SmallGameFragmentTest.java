/*
 * Tests the small-game screen against the test server. openGames launches SmallGameActivity
 * through Companion.launch, builds an activity from the intent that launch started, and returns
 * its GameView. play clicks the first game and waits for a new reward dialog. Coins are paid only
 * when the reward is claimed through the video. Giving up, leaving at once, or repeating the
 * game-over call pays nothing more, and a rotation keeps one fragment.
 */
package com.jaltavo.nationwideans.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cmcm.cmgame.GameView;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.model.data.Taskdrawpoint;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.jaltavo.nationwideans.view.activity.SmallGameActivity;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmallGameFragmentTest extends ServerTest {
    private GameView openGames() {
        SmallGameActivity.Companion.launch(RuntimeEnvironment.getApplication());
        // The intent that launch really started is reused, so any extras it set reach the built
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the activity's window, which setup alone does not.
        Activity a = Robolectric.buildActivity(SmallGameActivity.class, started).setup().visible().get();
        return a.findViewById(R.id.gameView);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Plays a 60 s session; the reward dialog it ends with. */
    private static Dialog play(GameView games) {
        // The previous dialog is remembered, so a second call cannot return the first session's
        // dialog, whose title would also match.
        Dialog before = ShadowDialog.getLatestDialog();
        games.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && "游戏奖励".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_title)));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playTimeIsPaidOnlyWhenClaimedAfterTheVideo() {
        String token = logIn("13800000002").getToken();
        GameView games = openGames();
        play(games).findViewById(R.id.fl_banner).performClick();   // given up
        assertEquals("放弃领取游戏70金币奖励", ShadowToast.getTextOfLatestToast());

        Dialog reward = play(games);
        assertEquals("本次游戏60秒，可领取70金币", text(reward, R.id.tv_message));
        // Showing the reward dialog credits nothing, and the score is still 0 before the claim.
        assertEquals(0, server.user(token).score);
        // An empty cached slot list falls back to the given slot id.
        PrefsHelper.getInstance().putString(AppConfig.AdTypes.INSTANCE.getVideoAdKey(), "[]");
        reward.findViewById(R.id.ll_double).performClick();
        // reward stops being the latest dialog once the result dialog opens.
        waitFor(() -> ShadowDialog.getLatestDialog() != reward);
        assertEquals("+70金币", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
        assertEquals(70, server.user(token).score);

        Recorder<Taskdrawpoint> again = new Recorder<>();
        // Repeats the game-over report directly with the same 60. The score stays 70, so one
        // session is not paid twice.
        ApiClient.getService().gameOver("60", "1", again);
        waitFor(() -> again.code != null);
        assertEquals(70, server.user(token).score);
    }

    @Test
    public void gameLeftAtOnceEarnsNothing() {
        String token = logIn("13800000003").getToken();
        int before = server.user(token).score;
        // With a time of 0, the dialog shown carries the plain game title instead of the reward
        // title, and the score does not move.
        openGames().playGame("2048", "2048", 0);
        assertEquals("玩游戏赚金币", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        assertEquals(before, server.user(token).score);
    }

    @Test
    public void oneGameListAfterRotation() {
        logIn("13800000004");
        SmallGameActivity.Companion.launch(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SmallGameActivity> screen = Robolectric.buildActivity(SmallGameActivity.class, started).setup();
        // setup followed by recreate acts as a rotation. A second fragment added on top of the
        // restored one would make the count 2.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
