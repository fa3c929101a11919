/*
 * Exercises two coin dialogs against the test server. A deep link opened through WebSchemeRedirect
 * shows a red-packet list of five rows. A packet tapped while locked is refused with a toast, the
 * unlock button unlocks only the first packet, and a tap then draws it and raises the shown
 * earnings by 100. The award dialog's video button pays the award amount and is replaced by a
 * result dialog.
 */
package com.jaltavo.nationwideans.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class DialogFactoryTest extends ServerTest {
    /** A tap on the list's row, as the finger gives it. */
    private static void tap(RecyclerView list, int position) {
        // The row must be laid out, or findViewByPosition gives null. The coordinates are its
        // centre in the list's space; for example, a row at left 0 and width 200 gives x 100.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, well under Android's long-press timeout, so
        // it counts as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void redPacketIsUnlockedByAVideoThenClaimed() {
        StandInServer.User u = server.user(logIn("13800000021").getToken());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebSchemeRedirect.INSTANCE.handleWebClick(host, "quizapp://deeplink.example/dayliyRedBag?type=0&task_id=5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // Both counts must reach 5, since tap needs the rows laid out and not only present in the
        // adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        // The balance before any draw, used for the expected earnings text.
        int coins = u.score;

        tap(list, 0);
        assertEquals("请先解锁红包！", ShadowToast.getTextOfLatestToast());
        // The refused tap must not draw the packet on the server.
        assertFalse(u.reds.get(0).drawn);

        dialog.findViewById(R.id.tv_unlock).performClick();
        // Waits for both the server flag and the hidden cover, so the next tap hits an unlocked
        // row.
        waitFor(() -> u.reds.get(0).unlocked && list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.fl_obscuration).getVisibility() == View.GONE);
        tap(list, 0);
        TextView earnings = dialog.findViewById(R.id.tv_earnings);
        waitFor(() -> earnings.getText().toString().equals("金币收益：" + (coins + 100)));
        assertTrue(u.reds.get(0).drawn);
        // Unlocking opened the first packet only.
        assertFalse(u.reds.get(1).unlocked);
    }

    @Test
    public void awardDialogsVideoSharePaysTheAwardAgain() {
        StandInServer.User u = server.user(logIn("13800000022").getToken());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and the amount are both strings, and 120 is what the server must credit.
        Dialog award = DialogFactory.INSTANCE.createAwardDialogWithTitle(host, "开宝箱", "120");
        award.show();
        award.findViewById(R.id.ll_double).performClick();
        waitFor(() -> u.score == 120 && ShadowDialog.getLatestDialog() != award); // the reply back, not only the server's score
        assertEquals("恭喜获得120金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }
}
