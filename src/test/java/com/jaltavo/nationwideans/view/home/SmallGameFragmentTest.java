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
import com.jaltavo.nationwideans.view.activity.SmallGameActivity;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SmallGameFragmentTest extends ServerTest {
    private GameView openGames() {
        SmallGameActivity.Companion.launch(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(SmallGameActivity.class, started).setup().visible().get();
        return a.findViewById(R.id.gameView);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void playTimeIsRewardedAndTheVideoDoublesIt() {
        String token = logIn("13800000002").getToken();
        int before = server.user(token).score;
        GameView games = openGames();
        games.getChildAt(0).performClick();               // a 60 s session
        waitFor(() -> server.user(token).score > before);
        int earned = server.user(token).score - before;
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("本次游戏60秒，可领取" + earned + "金币", text(reward, R.id.tv_message));
        // An empty cached slot list falls back to the given slot id.
        PrefsHelper.getInstance().putString(AppConfig.AdTypes.INSTANCE.getVideoAdKey(), "[]");
        reward.findViewById(R.id.ll_double).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != reward);
        assertEquals(before + 3 * earned, server.user(token).score);
        assertEquals("+" + 2 * earned + "金币", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
    }

    @Test
    public void gameLeftAtOnceEarnsNothing() {
        String token = logIn("13800000003").getToken();
        int before = server.user(token).score;
        openGames().playGame("2048", "2048", 0);
        assertEquals("玩游戏赚金币", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        assertEquals(before, server.user(token).score);
    }
}
