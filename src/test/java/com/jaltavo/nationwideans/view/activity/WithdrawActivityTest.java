/*
 * Tests the wallet screen against the test server, and holds helpers the other wallet tests reuse.
 * open() starts the wallet through its own start call and waits for tier tiles. tapTier() touches
 * one tile through the grid. bindWx() posts a WeChat auth reply to an open wallet over the
 * EventBus and waits for the server and local settings to agree on the union id. richUser() adds
 * that binding plus 600 cents and 7 login days. The tests cover balance and tier display, the
 * rules dialog, the refusals in order (phone, then WeChat, then balance), and turning coins into
 * cash through the challenge dialog.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;

import com.jaltavo.nationwideans.model.state.WxAuthHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class WithdrawActivityTest extends ServerTest {

    /** A phone user with WeChat bound, cash and login days, as a withdrawal needs. */
    public static StandInServer.User richUser(StandInServer server, StandInServer.User u) {
        // Binding comes first because bindWx opens a wallet; cash and days are set afterwards on
        // the server's user, and the next open() reads them.
        bindWx(server, u);
        u.cashCents = 600;
        u.loginDays = 7;
        return u;
    }

    /** WeChat's granted auth, as WXEntryActivity hands it on to the open wallet. */
    static void bindWx(StandInServer server, StandInServer.User u) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The auth code is built from the user's id, so it differs for each user.
        resp.code = "bind-" + u.id;
        WxAuthHolder holder = new WxAuthHolder();
        holder.setAuth(resp);
        // A wallet must be open before the post, so that a subscriber is there to take the holder.
        WithdrawActivity activity = open();
        EventBus.getDefault().post(holder);
        // The non-empty check keeps two empty union ids from passing as a match.
        waitFor(() -> !u.wxUnionid.isEmpty() && u.wxUnionid.equals(UserSettings.getWxUnionid()));
        assertEquals("已绑定", text(activity, R.id.tv_bind_wx_mpt));
    }

    /** Opens the wallet the way the app does and waits for its tiers. */
    public static WithdrawActivity open() {
        WithdrawActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_withdrawal);
        // Waits for an adapter and at least one child, so tapTier finds tiles already laid out.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return activity;
    }

    /** A tap on a tier, as a finger gives it to the grid. */
    public static void tapTier(WithdrawActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_withdrawal);
        // findViewByPosition returns null for a position not laid out, so only tiles on screen can
        // be tapped.
        View tile = grid.getLayoutManager().findViewByPosition(position);
        // Tile left and top are relative to the grid, so the centre is in the grid's own
        // coordinates: a tile at left 200 and 100 wide gives x 250.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, which the grid reads as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsBalanceCoinsAndTiers() {
        server.user(logIn("13800000001").getToken());
        StandInServer.User u = server.userByPhone("13800000001");
        u.cashCents = 250;
        u.score = 1234;
        u.loginDays = 2;
        WithdrawActivity activity = open();
        // 250 cents shows with two decimals, as "2.50".
        assertEquals("2.50", text(activity, R.id.tv_my_money));
        assertEquals("1234", text(activity, R.id.tv_my_point));
        RecyclerView grid = activity.findViewById(R.id.rv_withdrawal);
        // Four tiers are listed whatever the balance.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Tier 2 shows login-day progress: 2 days done out of 7.
        tapTier(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cash_pb).getVisibility());
        assertEquals("2", text(activity, R.id.tv_cash_money_day));
        assertEquals("/7", text(activity, R.id.tv_cash_money));
        assertTrue(text(activity, R.id.tv_cash_day_mpt).startsWith("已连续登录2天"));
    }

    @Test
    public void rulesDialogShowsTheServersRules() {
        server.user(logIn("13800000002").getToken());
        WithdrawActivity activity = open();
        // The right-hand title button opens the rules dialog, whose text comes from the server.
        activity.findViewById(R.id.rl_right).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_message);
        assertTrue(message.getText().toString().contains("提现需绑定手机号和微信"));
    }

    @Test
    public void withdrawalIsRefusedWithoutPhoneThenWithoutWeChatThenAboveBalance() {
        // A WeChat login has no phone, so the first refusal is the bind-phone dialog.
        server.user(logInByWeixin());
        WithdrawActivity activity = open();
        activity.findViewById(R.id.iv_withdraw_wx).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("绑定手机", title.getText().toString());

        // Logging in by phone switches to a new user with 50 cents and 7 days, but no WeChat.
        StandInServer.User u = server.user(logIn("13800000003").getToken());
        u.cashCents = 50;
        u.loginDays = 7;
        activity = open();
        activity.findViewById(R.id.iv_withdraw_wx).performClick();
        // A phone user without WeChat is refused with a toast before the tier is checked.
        assertEquals("请先绑定微信提现账号", ShadowToast.getTextOfLatestToast());

        bindWx(server, u);
        activity = open();
        activity.findViewById(R.id.iv_withdraw_wx).performClick();
        // Once WeChat is bound, a missing tier is refused next; tier 1 then costs more than 50
        // cents, so the balance check refuses it.
        assertEquals("请先选择提现金额", ShadowToast.getTextOfLatestToast());
        tapTier(activity, 1);
        activity.findViewById(R.id.iv_withdraw_wx).performClick();
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
        // After the balance refusal, the withdraw button is dimmed to about 0.6 alpha.
        assertEquals(0.6f, activity.findViewById(R.id.iv_withdraw_wx).getAlpha(), 0.01f);
    }

    @Test
    public void coinsTurnToCashAfterTheVideo() {
        StandInServer.User u = server.user(logIn("13800000004").getToken());
        u.score = 5000;
        WithdrawActivity activity = open();
        activity.findViewById(R.id.tv_transfer_now).performClick();
        com.jaltavo.nationwideans.view.widget.DialogFactory.ChallengeDialog dialog =
                (com.jaltavo.nationwideans.view.widget.DialogFactory.ChallengeDialog) ShadowDialog.getLatestDialog();
        // Starts the conversion from the challenge dialog; the waits then need both the success
        // toast and the coin count to match the server's new score.
        dialog.getDoubleLayout().performClick();
        waitFor(() -> "金币转换成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(activity, R.id.tv_my_point).equals(String.valueOf(u.score)));
        assertTrue(u.cashCents > 0);
        // The expected text uses String.format with two decimals in the default locale, matching
        // the wallet's display.
        assertEquals(String.format("%.2f", u.cashCents / 100.0), text(activity, R.id.tv_my_money));
    }
}
