/*
 * Tests the withdrawal record list. A user with 25 records first gets a page of 20; one pull-up
 * adds the last 5, and further pulls add nothing. In a second test the server stops during a
 * pull-up, and the same page must be fetched once a new server runs. pull() scrolls to the end it
 * drags from, lets the main looper run, then sends a down, ten moves and an up to the
 * pull-to-refresh layout.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.StandInServer;

public class WithdrawDetailListActivityTest extends ServerTest {

    /** A finger dragging the list by dy (negative = up) inside its pull-to-refresh layout. */
    public static void pull(View layout, RecyclerView list, float dy) {
        // A negative dy scrolls to the last item, so the drag acts as a pull-up for more; zero or
        // positive scrolls to the top.
        list.scrollToPosition(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        // Runs pending main-thread work, so the scroll is applied before the touch starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps 20 ms apart; with dy -600 each step moves 60 px, ending 600 px above
            // the start.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    void logInWith25Records() {
        StandInServer.User u = server.user(logIn("13800000021").getToken());
        for (int i = 0; i < 25; i++) {
            // Each record's money of "100" shows in its row as "-1.00".
            u.withdrawals.add(Map.of("status", 0, "title", "微信提现", "money", "100", "createtime", "2026-12-16", "status_name", "审核中"));
        }
    }

    @Test
    public void recordsArePagedUpToTheTotal() {
        logInWith25Records();
        WithdrawActivity wallet = WithdrawActivityTest.open();
        wallet.findViewById(R.id.ll_withdraw_detail_list).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WithdrawDetailListActivity activity = Robolectric.buildActivity(WithdrawDetailListActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.basePullRV);
        View layout = activity.findViewById(R.id.basePullSL);
        // The first page holds 20 of the 25 records.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("微信提现", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-1.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

        pull(layout, list, -600);
        // The second pull brings the remaining 5.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        pull(layout, list, -600);
        pull(layout, list, -600);
        // Runs any work the extra pulls queued, so the count of 25 shows that no page was added
        // past the total.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() {
        logInWith25Records();
        // Opens the list directly, without going through the wallet.
        WithdrawDetailListActivity activity = Robolectric.buildActivity(WithdrawDetailListActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.basePullRV);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        server.stop(); // the network goes down
        pull(activity.findViewById(R.id.basePullSL), list, -600);
        waitFor(() -> list.getTranslationY() == 0); // the pull-up ends with the failure
        // Starts a new server on the same port with the app's API secret, so the app's client
        // reaches it; the user and records are then made again on it.
        server = new StandInServer(server.port(), AppConfig.ApiConfig.INSTANCE.getSecret()).start();
        logInWith25Records();
        pull(activity.findViewById(R.id.basePullSL), list, -600);
        // Reaching 25 shows the page that failed was requested again rather than skipped.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }
}
