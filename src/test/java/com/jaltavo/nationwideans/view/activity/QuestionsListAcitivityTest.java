/*
 * Walks from the settings screen to the help list: it expands a question, opens one of its child
 * rows, rates that answer on the server, and reads the contact row at the end. Logging in and
 * running the launcher first stores the contact info the list's last row shows. next() turns the
 * intent the app last started into a running activity. tap() sends a down and up pair to the list
 * at a view's centre, so the list's own touch handling picks the row. answer() looks position 1 up
 * again each time, because expanding can rebind the row.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class QuestionsListAcitivityTest extends ServerTest {
    static final String PHONE = "13800000003";
    Application app = RuntimeEnvironment.getApplication();


    /** Starts the activity the last tap asked for, once it has asked. */
    Activity next() throws ClassNotFoundException {
        // Waits for an intent, since the tap may start the activity only after later main-thread
        // work.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class is resolved by name from the intent's component, so one helper builds any
        // screen; an unknown name throws ClassNotFoundException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void tap(RecyclerView list, View v) {
        int[] at = new int[2], origin = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Converts the view's window position into list coordinates and aims at its centre. A 100
        // by 50 view at (40, 300) in a list at (0, 200) gives x 90 and y 125.
        float x = at[0] - origin[0] + v.getWidth() / 2f, y = at[1] - origin[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the list, not the view, so the list decides which row or child the
        // touch lands on.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static TextView answer(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_que_content);
    }

    @Test
    public void helpIsListedExpandedAndRated() throws Exception {
        logIn(PHONE);
        Robolectric.buildActivity(LancherActivity.class).setup();  // the init data brings the customer-service line
        // Waits until the contact info is stored, because the last help row is built from it.
        waitFor(() -> !PrefsHelper.getInstance().getString("ContactInfo").isEmpty());
        shadowOf(app).getNextStartedActivity();  // the launcher's own next screen
        Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.rlFeedBack).performClick();
        Activity help = next();
        RecyclerView list = help.findViewById(R.id.basePullRV);
        // Position 2 must be bound too, since the child row is read from it later.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView answer = row.findViewById(R.id.tv_que_content);
        assertEquals("如何提现？", ((TextView) row.findViewById(R.id.tv_que_title)).getText().toString());
        // Answers start collapsed.
        assertEquals(View.GONE, answer.getVisibility());
        tap(list, row.findViewById(R.id.iv_que_more));
        // Reads the row again through answer(), because the holder at position 1 can change when
        // the row expands.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null && answer(list).isShown());
        assertEquals("在“提现”页选择金额，绑定手机和微信后即可提现。", answer(list).getText().toString());

        // The question's children follow it; a child row opens its own answer, which is rated.
        View child = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("提现需要绑定微信吗？", ((TextView) child.findViewById(R.id.tv_que_child_title)).getText().toString());
        tap(list, child);
        Activity detail = next();
        waitFor(() -> "需要，提现的钱转入所绑定微信的零钱。".equals(((TextView) detail.findViewById(R.id.tv_que_answer)).getText().toString()));
        detail.findViewById(R.id.ll_good_up).performClick();
        // Rating up shows on the server as "1" under answer id "11" for this user.
        waitFor(() -> "1".equals(server.userByPhone(PHONE).ratings.get("11")));

        // Position 9 is the last of the 10 rows; scrolling binds it so its holder can be read.
        list.scrollToPosition(9);
        waitFor(() -> list.findViewHolderForAdapterPosition(9) != null);
        // That row's item view is itself the TextView, so it is cast directly.
        assertEquals("客服微信：quiz_helper", ((TextView) list.findViewHolderForAdapterPosition(9).itemView).getText().toString());
    }
}
