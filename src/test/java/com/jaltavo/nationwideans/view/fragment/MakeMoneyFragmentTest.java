package com.jaltavo.nationwideans.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.widget.qbtab.QbTabIndicator;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

public class MakeMoneyFragmentTest extends ServerTest {
    @Test
    public void makeMoneyTabListsTasksAndSignsIn() {
        UserInfoReturn me = logIn("13800000003");
        StandInServer.User user = server.user(me.getToken());
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QbTabIndicator) main.findViewById(R.id.mMainIndicator)).getTabView(1).performClick();
        waitFor(() -> {
            RecyclerView tasks = main.findViewById(R.id.make_money_rv_tasks);
            return tasks != null && tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 0;
        });
        int coins = user.score;
        main.findViewById(R.id.make_money_btn_sign).performClick();
        waitFor(() -> user.signDays == 1);
        assertTrue(user.score > coins);
        assertEquals(1, user.signDays);
    }
}
