/*
 * Tests LuckPanNineActivity, the nine-cell prize draw. open reaches it from the home tab's button,
 * builds it visible and waits for its LuckInfo. A centre tap starts a draw that costs 100 coins,
 * since the user's score goes from 500 to 400 plus any prize. After the spin the won cell's title,
 * the toast and the coin count must agree. A tap with too few coins is refused. The prize list
 * loaded on opening is reloaded on coming back without doubling the winners shown.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.model.data.LuckInfo;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.jaltavo.nationwideans.view.widget.layout.QbtLuckMarquee;
import com.jaltavo.nationwideans.view.widget.NineLuckPan;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LuckPanNineActivityTest extends ServerTest {
    /** Opens the draw from the home tab's button, its data loaded. */
    private ActivityController<LuckPanNineActivity> open() {
        // Set as in MainActivityTest, where leaving it unset brings up the first-run gift dialog
        // on the main screen.
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        View button = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.answer_btn_luck_draw);
        // A shown, laid-out button means the click reaches a button a user could actually tap.
        assertTrue(button.isShown() && button.getWidth() > 0);
        button.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LuckPanNineActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the pan is measured; tap needs its width and height.
        ActivityController<LuckPanNineActivity> screen = Robolectric.buildActivity(LuckPanNineActivity.class, next).setup().visible();
        waitFor(() -> screen.get().getLuckInfo() != null);
        return screen;
    }

    /** Opens the draw and taps the pan's centre. */
    private LuckPanNineActivity openAndTap() {
        LuckPanNineActivity a = open().get();
        tap(a.findViewById(R.id.luckpan));
        return a;
    }

    private static void tap(NineLuckPan pan) {
        // The touch goes to the pan's centre, e.g. 300, 300 for a 600 by 600 pan.
        float x = pan.getWidth() / 2f, y = pan.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event 50 ms after the down makes the pair a tap at the same point.
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void drawSpendsCoinsAndShowsPrize() throws InterruptedException {
        String token = logIn("13800000001").getToken();
        server.user(token).score = 500;
        LuckPanNineActivity a = openAndTap();
        NineLuckPan pan = a.findViewById(R.id.luckpan);
        // The prize index turns non-negative once the draw reply has chosen a cell.
        waitFor(() -> pan.getMLuckNum() >= 0);
        // Six seconds of looper time lets the spin animation stop on that cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // e.g. a score of 430 after the draw gives won 30, so the cell must read 30 coins and the
        // toast must report a win; won 0 means the no-prize cell.
        int won = server.user(token).score - 400;
        LuckInfo.ListItem prize = pan.getLuckPanList().get(pan.getMLuckNum());
        assertEquals(won > 0 ? won + "金币" : "谢谢参与", prize.getTitle());
        assertEquals(won > 0 ? "中奖" : "未中奖", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(400 + won), ((TextView) a.findViewById(R.id.tv_qb_num)).getText().toString());

        Thread.sleep(1500);                       // past the fast-click window
        synchronized (server) {                   // a slow server: no reply before the next spin stops
            tap(pan);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
        // The spin stopped before any reply came, so the screen reports a network error.
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawWithoutEnoughCoinsIsRefused() {
        String token = logIn("13800000004").getToken();
        // 99 is below the 100 a draw costs, so the tap is refused at once.
        server.user(token).score = 99;
        LuckPanNineActivity a = openAndTap();
        assertEquals("亲币不够了，快去充值吧！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(99, server.user(token).score);
        // Neither the server nor the shown count changed after the refused draw.
        assertEquals("99", ((TextView) a.findViewById(R.id.tv_qb_num)).getText().toString());
    }

    @Test
    public void winnersAreListedOnceAfterComingBack() {
        server.user(logIn("13800000005").getToken()).score = 5000;
        Recorder<String> draws = new Recorder<>();                      // another player's draws, most of them won
        for (int i = 1; i <= 10; i++) {
            // Each draw waits for its own result before the next starts, so all ten are recorded
            // on the server before the second user opens the screen.
            ApiClient.getService().drawLuck(draws);
            int n = i;
            waitFor(() -> draws.results.size() == n);
        }
        logIn("13800000006");
        ActivityController<LuckPanNineActivity> screen = open();
        LuckInfo first = screen.get().getLuckInfo();
        // Stopping and restarting the activity as on a return triggers a new load, which replaces
        // the LuckInfo object.
        screen.pause().stop().restart().start().resume();               // back from another screen
        waitFor(() -> screen.get().getLuckInfo() != first);
        QbtLuckMarquee winners = screen.get().findViewById(R.id.qbt_luck_marquee);
        // The marquee holds one child per winner in the first load, so the reload did not add the
        // list a second time.
        assertEquals(first.getUser().size(), winners.getChildCount());
    }
}
