/*
 * Drives the make-money tab and the make-money screen against the test server, and reads coin
 * balances straight from the server's record of the user. openTab logs in, keeps that record in
 * the user field, opens the main screen, switches to tab 1 and waits until the task list holds
 * more than one row. row and text then find task rows by title prefix and read their labels. The
 * tests cover three things: the daily sign-in with its one-time video bonus, task rows that either
 * launch a screen or pay coins, and a rotation that must not duplicate the fragment.
 */
package com.jaltavo.nationwideans.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.model.data.Taskdrawpoint;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.jaltavo.nationwideans.view.activity.AnswerChallengeActivity;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.activity.MakeMoneyActivity;
import com.jaltavo.nationwideans.view.widget.qbtab.QbTabIndicator;
import com.obdeno.common.emoji.PrefsHelper;
import com.obdeno.common.util.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

public class MakeMoneyFragmentTest extends ServerTest {
    /**
     * The server's record of the logged-in user, set by openTab. Tests assert on its score to see
     * what the server credited, not what the screen shows.
     */
    private StandInServer.User user;

    /** Logs in and opens the Make-money tab, once its tasks are listed. */
    private MainActivity openTab(String phone) {
        UserInfoReturn me = logIn(phone);
        user = server.user(me.getToken());
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QbTabIndicator) main.findViewById(R.id.mMainIndicator)).getTabView(1).performClick();
        // The list is looked up inside the wait because it is null until tab 1's fragment has
        // inflated its layout.
        waitFor(() -> {
            RecyclerView tasks = main.findViewById(R.id.make_money_rv_tasks);
            return tasks != null && tasks.getChildCount() > 1;
        });
        return main;
    }

    /** The task row whose title starts so, or null. */
    private static View row(RecyclerView tasks, String title) {
        // Only the rows currently laid out are searched, so a title scrolled off screen gives null
        // just as a missing one does.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            TextView t = tasks.getChildAt(i).findViewById(R.id.tv_task_title);
            // Rows come in two layouts with different title ids, and the second id is tried only
            // when the first is absent.
            t = t != null ? t : tasks.getChildAt(i).findViewById(R.id.tv_new_task_title);
            // This is a prefix match and the first match wins, so a short title can match a longer
            // one.
            if (t != null && t.getText().toString().startsWith(title)) {
                return tasks.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // A missing id throws NullPointerException here rather than giving null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w240dp")                        // a small phone: a scroll rebinds the first days
    public void signInThenItsVideoBonusOnce() {
        MainActivity main = openTab("13800000003");
        TextView sign = main.findViewById(R.id.make_money_btn_sign);
        RecyclerView week = main.findViewById(R.id.make_money_rv_sign);
        // Before the sign-in, position 1 shows its plain day label.
        assertEquals("第2天", text(week.getChildAt(1), R.id.tv_sign_day));
        sign.performClick();
        waitFor(() -> sign.getText().toString().equals("看视频再领100金币"));
        // Signing in pays 100 coins at once, and the same button then offers the video bonus.
        assertEquals(100, user.score);
        week.scrollBy(10000, 0);                          // today's row, shown again after a scroll
        week.scrollBy(-10000, 0);
        assertEquals("点击领", text(week.getLayoutManager().findViewByPosition(0), R.id.tv_sign_day));
        // The sign-in left a dialog showing, and it is dismissed before the second click.
        ShadowDialog.getLatestDialog().dismiss();
        sign.performClick();                              // the video, then the bonus
        waitFor(() -> !sign.isEnabled());
        assertEquals("今日已签到", sign.getText().toString());
        // 100 for signing in plus 100 for the video gives 200.
        assertEquals(200, user.score);

        Recorder<Taskdrawpoint> refused = new Recorder<>();  // asked again the same day
        // Calls the bonus endpoint directly with the same arguments the app would send; the last
        // one is an MD5 of the configured secret with "100" appended. The server must answer 409
        // and leave the score at 200.
        ApiClient.getService().videoPoint("3", "100", Md5Utils.md5(AppConfig.ApiConfig.INSTANCE.getSecret() + "100"), refused);
        waitFor(() -> refused.code != null);
        assertEquals("409", refused.code);
        assertEquals(200, user.score);
    }

    @Test
    public void taskRowsOpenTheirRouteOrClaimTheirCoins() {
        MainActivity main = openTab("13800000004");
        RecyclerView tasks = main.findViewById(R.id.make_money_rv_tasks);
        row(tasks, "挑战赛(0/1)").findViewById(R.id.tv_get_task).performClick();  // still to do: its route
        assertEquals(AnswerChallengeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Tapping this row's status opens a dialog, recognised by its rv_list list.
        row(tasks, "新人红包").findViewById(R.id.tv_status).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list));
        ShadowDialog.getLatestDialog().dismiss();

        View bind = row(tasks, "绑定手机号");                // a phone login has bound its phone: claimed here
        assertEquals("+1000", text(bind, R.id.tv_task_qb));
        assertEquals("领取", text(bind, R.id.tv_get_task));
        bind.findViewById(R.id.tv_get_task).performClick();
        // The claimed row leaves the list, which marks the end of the server round trip.
        waitFor(() -> row(tasks, "绑定手机号") == null);
        // The score matches the +1000 the row offered.
        assertEquals(1000, user.score);
        assertEquals("+1000金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void ownScreenKeepsOneTabAfterRotation() {
        logIn("13800000005");
        // setup followed by recreate acts as a rotation. If the activity added its fragment again
        // on top of the restored one, the count would be 2.
        ActivityController<MakeMoneyActivity> screen = Robolectric.buildActivity(MakeMoneyActivity.class).setup();
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
