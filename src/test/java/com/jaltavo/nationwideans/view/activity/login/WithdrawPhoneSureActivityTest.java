/*
 * Follows a withdrawal past the wallet. A richUser picks tier 2, and the wallet starts the phone
 * confirmation screen with the user's number filled in. A wrong six-digit code is refused and
 * leaves the 600 cents, while the right code takes 500 cents, adds one record, posts
 * REFRESH_WITHDRAW and opens the result screen. The test subscribes to the EventBus only around
 * the successful confirm, so events holds the refresh events of that step.
 */
package com.jaltavo.nationwideans.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.model.state.RefreshEvent;
import com.jaltavo.nationwideans.view.activity.WithdrawActivity;
import com.jaltavo.nationwideans.view.activity.WithdrawActivityTest;
import com.jaltavo.nationwideans.view.activity.WithdrawResultActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

public class WithdrawPhoneSureActivityTest extends ServerTest {
    final List<RefreshEvent> events = new ArrayList<>();

    public void onEvent(RefreshEvent event) {
        events.add(event);
    }

    @Test
    public void smsCodeTakesTheMoneyOutAndShowsTheResult() {
        StandInServer.User u = WithdrawActivityTest.richUser(server, server.user(logIn("13800000011").getToken()));
        WithdrawActivity wallet = WithdrawActivityTest.open();
        WithdrawActivityTest.tapTier(wallet, 2); // 5 yuan after 7 days
        wallet.findViewById(R.id.iv_withdraw_wx).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawPhoneSureActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawPhoneSureActivity sure = Robolectric.buildActivity(WithdrawPhoneSureActivity.class, intent).setup().get();
        assertEquals("13800000011", ((TextView) sure.findViewById(R.id.qbbValidatorEt)).getText().toString());

        sure.findViewById(R.id.loginTimeBtn).performClick();
        waitFor(() -> server.smsCode("13800000011") != null);
        EditText code = sure.findViewById(R.id.edit_auth);
        View ok = sure.findViewById(R.id.tv_sure_wd);
        // A three-digit code keeps the confirm button disabled.
        code.setText("000");
        assertFalse(ok.isEnabled());
        String sent = server.smsCode("13800000011");
        // Shifts the sent code by one within 100000 to 999999, so 123456 gives 123457 and 999999
        // wraps to 100000.
        code.setText(String.valueOf((Integer.parseInt(sent) - 99_999) % 900_000 + 100_000)); // six digits, not the code sent
        ok.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the balance untouched.
        assertEquals(600, u.cashCents);

        EventBus.getDefault().register(this);
        code.setText(sent);
        assertTrue(ok.isEnabled());
        ok.performClick();
        waitFor(sure::isFinishing);
        EventBus.getDefault().unregister(this);
        // 600 minus the 500 of tier 2 leaves 100 cents, with one new record.
        assertEquals(100, u.cashCents);
        assertEquals(1, u.withdrawals.size());
        assertTrue(events.contains(RefreshEvent.REFRESH_WITHDRAW));
        // The wallet is still open and refreshes its balance to "1.00".
        waitFor(() -> "1.00".equals(((TextView) wallet.findViewById(R.id.tv_my_money)).getText().toString()));

        // The confirmation screen's next started activity is the result screen.
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WithdrawResultActivity result = Robolectric.buildActivity(WithdrawResultActivity.class, intent).setup().get();
        // The result shows the amount as "￥5.0".
        assertEquals("￥5.0", ((TextView) result.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_withdraw_mpt)).getText().toString().contains("提现记录"));
    }
}
