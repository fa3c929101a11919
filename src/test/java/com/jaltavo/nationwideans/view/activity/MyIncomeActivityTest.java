/*
 * Checks that the income screen, started for the MONEY reward type, opens on its second page,
 * lists that page's records, and shows the user's cash balance with its label. It also checks that
 * the page survives a recreate, and that the first page lists another record type. firstTitle
 * reads the first row's type name on whatever page is current, so each check follows the page
 * change it tests.
 */
package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppEnums;
import com.jaltavo.nationwideans.model.request.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

public class MyIncomeActivityTest extends ServerTest {

    /**
     * Finds the fragment on the current page by the "android:switcher:<pager id>:<position>" tag
     * the pager's adapter gives it. The wait needs both adapter items and attached child views,
     * since the adapter can fill before any row is laid out.
     */
    static String firstTitle(MyIncomeActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem())
                .requireView().findViewById(R.id.basePullRV);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_type_name)).getText().toString();
    }

    @Test
    public void cashTabShowsCashRecordsAndKeepsItsTypeWhenRecreated() {
        StandInServer.User u = server.user(logIn("13800000031").getToken());
        u.score = 5000;
        Recorder<String> done = new Recorder<>();
        // Makes the coin-exchange call before the screen opens, so a record exists to list;
        // waiting for the reply keeps the screen from loading too early.
        ApiClient.getService().getGoldChangeMoney(done);
        waitFor(() -> !done.results.isEmpty());

        MyIncomeActivity.Companion.start(RuntimeEnvironment.getApplication(), AppEnums.RewardType.MONEY);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MyIncomeActivity> controller = Robolectric.buildActivity(MyIncomeActivity.class, intent).setup().visible();
        MyIncomeActivity activity = controller.get();
        // The MONEY reward type selects page index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("金币兑换", firstTitle(activity));
        // The balance is compared with cashCents / 100f as a float string, so 600 cents is
        // expected as "6.0", not "6.00".
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_money_point_num)).getText().toString()
                .equals(String.valueOf(u.cashCents / 100f)));
        assertEquals("现金收益(元)", ((TextView) activity.findViewById(R.id.tv_money_point_num_mpt)).getText().toString());

        // Recreating rebuilds the activity and its fragments; the first row must still come from
        // page 1.
        controller.recreate();
        assertEquals("金币兑换", firstTitle(controller.get()));

        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("金币兑换现金", firstTitle(controller.get()));
    }
}
