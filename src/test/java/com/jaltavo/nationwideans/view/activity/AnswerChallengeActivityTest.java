/*
 * Tests the challenge round of AnswerChallengeActivity, which is opened through the deep-link
 * redirect rather than a start method. rightAnswers reads the server's question bank resource and
 * maps each question's text to its right answer. Each test looks up the shown question's words in
 * that map before choosing an option with AnswerActivityTest.option. The tests cover a round of
 * five right answers and its 100-coin reward, a wrong answer and a timeout each ending the round,
 * and a user whose daily challenge count is used up.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

public class AnswerChallengeActivityTest extends ServerTest {
    /** The bank's questions: words to right answer. */
    private static Map<String, String> rightAnswers() {
        // Keys are the question text, so two questions with the same content leave only the later
        // answer. The resource must be a JSON array of objects that have content and right_answer
        // strings.
        Map<String, String> out = new HashMap<>();
        for (JsonElement q : new Gson().fromJson(new InputStreamReader(StandInServer.class.getResourceAsStream(
                "/server/questions.json"), StandardCharsets.UTF_8), JsonElement.class).getAsJsonArray()) {
            out.put(q.getAsJsonObject().get("content").getAsString(), q.getAsJsonObject().get("right_answer").getAsString());
        }
        return out;
    }

    private AnswerChallengeActivity open() {
        // Going through WebSchemeRedirect also covers mapping the page link to this activity. The
        // intent it starts is then built into the activity.
        WebSchemeRedirect.INSTANCE.handleWebClick(RuntimeEnvironment.getApplication(), "quizapp://deeplink.example/answerChallengePage");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AnswerChallengeActivity.class, intent).setup().get();
    }

    @Test
    public void roundAnsweredRightIsPushedAndRewarded() {
        StandInServer.User u = server.user(logIn("13800000011").getToken());
        AnswerChallengeActivity a = open();
        TextView words = a.findViewById(R.id.challenge_tv_words);
        TextView index = a.findViewById(R.id.challenge_tv_index);
        ViewGroup options = a.findViewById(R.id.challenge_ll_options);
        waitFor(() -> options.getChildCount() > 0);
        // The chances text is checked against the string resource filled with 2, the count a newly
        // logged-in user is shown.
        assertEquals(a.getString(R.string.challenge_chances, 2), ((TextView) a.findViewById(R.id.challenge_tv_chances)).getText().toString());
        Map<String, String> right = rightAnswers();
        int coins = u.score;
        // Each of the five steps checks the "i of 5" index, then answers right. The click moves on
        // to the next question, whose words drive the next lookup.
        for (int i = 1; i <= 5; i++) {
            assertEquals(a.getString(R.string.challenge_index, i, 5), index.getText().toString());
            AnswerActivityTest.option(options, true, right.get(words.getText().toString())).performClick();
        }
        waitFor(() -> u.score == coins + 100 && ShadowDialog.getLatestDialog() != null); // the reply back, not only the server's score
        Dialog award = ShadowDialog.getLatestDialog();
        assertEquals("+100金币", ((TextView) award.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(a.getString(R.string.challenge_success), ((TextView) a.findViewById(R.id.challenge_tv_result)).getText().toString());
    }

    @Test
    public void wrongAnswerOrTimeoutEndsTheRoundWithoutReward() {
        StandInServer.User u = server.user(logIn("13800000012").getToken());
        AnswerChallengeActivity a = open();
        TextView words = a.findViewById(R.id.challenge_tv_words);
        TextView result = a.findViewById(R.id.challenge_tv_result);
        ViewGroup options = a.findViewById(R.id.challenge_ll_options);
        waitFor(() -> options.getChildCount() > 0);
        int coins = u.score;
        // The right answer is looked up from the words currently shown, so the wrong option is
        // found whatever question the round started with.
        AnswerActivityTest.option(options, false, rightAnswers().get(words.getText().toString())).performClick();
        // The first option being disabled stands for the options being locked once the answer is
        // wrong.
        assertFalse(options.getChildAt(0).isEnabled());
        assertEquals(true, result.getText().toString().startsWith("答错了"));

        // The again button restarts the round, and the first option becoming enabled again shows
        // the new question is ready.
        a.findViewById(R.id.challenge_btn_again).performClick();
        waitFor(() -> options.getChildAt(0).isEnabled());
        // Running the looper 16 seconds ahead without answering passes the question's time limit,
        // so the timeout text shows and the options are locked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(a.getString(R.string.challenge_timeout), result.getText().toString());
        assertFalse(options.getChildAt(0).isEnabled());
        // Neither the wrong answer nor the timeout changed the score.
        assertEquals(coins, u.score);
    }

    @Test
    public void noChanceLeftClosesTheScreen() {
        StandInServer.User u = server.user(logIn("13800000013").getToken());
        // With the daily challenge count set to 3, opening the screen shows the used-up toast and
        // finishes it.
        u.daily.put("challenge", 3);
        AnswerChallengeActivity a = open();
        waitFor(a::isFinishing);
        assertEquals("今日挑战次数已用完", ShadowToast.getTextOfLatestToast());
    }
}
