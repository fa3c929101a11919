/*
 * Drives AnswerActivity against the server that ServerTest provides, logging in a fresh phone
 * number in each test so that user's score, tickets and hints start from the server's own values.
 * Each test opens the screen through the companion's start call and waits for the question's
 * options to be added. It then taps an option or the hint button and checks both the views and the
 * server's user record. The shared option helper picks an option by comparing its text with the
 * right answer, and AnswerChallengeActivityTest reuses it.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class AnswerActivityTest extends ServerTest {
    /**
     * Starts the screen the way the app does, then builds the activity from the intent that start
     * call queued on the application, so anything the start call puts in the intent reaches the
     * activity.
     */
    private AnswerActivity open() {
        AnswerActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
    }

    /** The option that is (right) or is not (!right) the right answer. */
    static TextView option(ViewGroup options, boolean right, String rightAnswer) {
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView v = (TextView) options.getChildAt(i);
            // Comparing the equality result with right picks the first matching option when right
            // is true, and the first option whose text differs when it is false; e.g. options A, B
            // (right), C with right false returns A.
            if (v.getText().toString().equals(rightAnswer) == right) return v;
        }
        // Reached when no child fits, e.g. asking for a wrong option when every option's text
        // equals the right answer.
        throw new AssertionError("no such option");
    }

    @Test
    public void rightAnswerIsPushedAndItsRewardShown() {
        StandInServer.User u = server.user(logIn("13800000001").getToken());
        AnswerActivity activity = open();
        TextView words = activity.findViewById(R.id.answer_q_tv_words);
        ViewGroup options = activity.findViewById(R.id.answer_q_ll_options);
        waitFor(() -> options.getChildCount() > 0);
        assertEquals("“床前明月光”的下一句是？", words.getText().toString());
        // The baseline is taken only after the options appear, so anything the screen spends while
        // loading is already counted.
        int coins = u.score, tickets = u.tickets;

        option(options, true, "疑是地上霜").performClick();
        // The next question's words appearing marks that the answer reply has been handled.
        waitFor(() -> words.getText().toString().equals("中国的首都是哪座城市？"));
        // A right answer adds 20 coins and takes one ticket, in line with the "+20" text checked
        // in the dialog below.
        assertEquals(coins + 20, u.score);
        assertEquals(tickets - 1, u.tickets);
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award.isShowing());
        assertEquals("+20金币", ((TextView) award.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void wrongAnswerGivesNoRewardAndHintStrikesAWrongOption() {
        StandInServer.User u = server.user(logIn("13800000002").getToken());
        AnswerActivity activity = open();
        ViewGroup options = activity.findViewById(R.id.answer_q_ll_options);
        waitFor(() -> options.getChildCount() > 0);
        int coins = u.score, tickets = u.tickets;

        TextView wrong = option(options, false, "疑是地上霜");
        wrong.performClick();
        // The click's effects are posted to the main looper, so the looper is run before the
        // option's state and the toast are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(wrong.isEnabled());
        assertEquals(coins, u.score);
        assertEquals(tickets, u.tickets);
        assertEquals(activity.getString(R.string.answer_wrong), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.answer_q_btn_hint).performClick();
        // The hint lowers the user's hint count to 2 and leaves exactly two options enabled. The
        // option helper returns the first wrong option, which is the one already clicked and
        // disabled.
        waitFor(() -> u.hints == 2 && !option(options, false, "疑是地上霜").isEnabled()
                && countEnabled(options) == 2);
    }

    private static int countEnabled(ViewGroup options) {
        int n = 0;
        for (int i = 0; i < options.getChildCount(); i++) if (options.getChildAt(i).isEnabled()) n++;
        return n;
    }

    @Test
    public void noTicketLeftClosesTheScreen() {
        StandInServer.User u = server.user(logIn("13800000003").getToken());
        // With no tickets, the screen shows the toast and finishes instead of staying on a
        // question.
        u.tickets = 0;
        AnswerActivity activity = open();
        waitFor(activity::isFinishing);
        assertEquals("体力不足，请先领取体力", ShadowToast.getTextOfLatestToast());
    }
}
