/*
 * Checks the me tab (tab 2) of the main screen. The server-side score is set to 20000 before the
 * screen opens, so the first fetch already returns it. The tab must show that balance and the
 * user's nickname, copy the user id to the clipboard, convert coins to cash through a dialog, and
 * open SetActivity from its settings row.
 */
package com.jaltavo.nationwideans.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.activity.SetActivity;
import com.jaltavo.nationwideans.view.widget.DialogFactory;
import com.jaltavo.nationwideans.view.widget.qbtab.QbTabIndicator;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class HomeFragmentTest extends ServerTest {
    @Test
    public void meTabShowsTheUserAndTurnsCoinsIntoCash() {
        UserInfoReturn me = logIn("13800000001");
        StandInServer.User user = server.user(me.getToken());
        user.score = 20000;
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QbTabIndicator) main.findViewById(R.id.mMainIndicator)).getTabView(2).performClick();
        // tv_my_point is null until tab 2's fragment is inflated, hence the null check before
        // reading it.
        waitFor(() -> main.findViewById(R.id.tv_my_point) != null
                && "20000".contentEquals(((TextView) main.findViewById(R.id.tv_my_point)).getText()));
        assertEquals(me.getNickname(), ((TextView) main.findViewById(R.id.title)).getText().toString());

        main.findViewById(R.id.tv_copy_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the id exactly as the login reply gave it.
        assertEquals(me.getId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.tv_can_con_point).performClick();
        ((DialogFactory.ChallengeDialog) ShadowDialog.getLatestDialog()).getDoubleLayout().performClick();
        waitFor(() -> "金币转换成功".equals(ShadowToast.getTextOfLatestToast()));
        // This is checked on the server record, so the conversion must have reached the server and
        // not only shown the toast: 20000 coins in, 200 cashCents out.
        assertEquals(200, user.cashCents);

        main.findViewById(R.id.mySetLayout).performClick();
        assertEquals(SetActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
