package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.view.fragment.AnswerFragment;
import com.jaltavo.nationwideans.view.fragment.MakeMoneyFragment;
import com.jaltavo.nationwideans.view.home.HomeFragment;
import com.jaltavo.nationwideans.view.widget.qbtab.QbTabIndicator;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends ServerTest {
    static MainActivity open(Uri link) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).setData(link);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> true);
        return main;
    }

    static Fragment shownTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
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
        waitFor(() -> PrefsHelper.getInstance().getString2(AppConfig.AdTypes.INSTANCE.getVideoAdKey()).contains("code_id"));
    }

    @Test
    public void firstRunShowsTheNewUserGemDialog() {
        open(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PrefsHelper.getInstance().getBoolean2("bgMusicOpen"));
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
        assertEquals(false, main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
