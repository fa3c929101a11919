/*
 * Checks the answer tab of the main screen against the test server: after a phone login the tab
 * shows the user's ticket count, and its start button launches AnswerActivity.
 */
package com.jaltavo.nationwideans.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.activity.AnswerActivity;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AnswerFragmentTest extends ServerTest {
    @Test
    public void answerTabShowsTicketsAndStartsAnswering() {
        logIn("13800000002");
        // Set before MainActivity is built, as in each test here that opens the main screen.
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tickets = main.findViewById(R.id.answer_tv_tickets);
        // The ticket count reaches the view only after a server reply, so the test waits for the
        // text to contain 5 instead of asserting at once.
        waitFor(() -> tickets.getText().toString().contains("5"));
        main.findViewById(R.id.answer_btn_start).performClick();
        assertEquals(AnswerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
