package com.jaltavo.nationwideans.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.widget.NineLuckPan;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LuckPanNineActivityTest extends ServerTest {
    private LuckPanNineActivity openAndTap() {
        ActivityController<LuckPanNineActivity> c = Robolectric.buildActivity(LuckPanNineActivity.class).setup().visible();
        LuckPanNineActivity a = c.get();
        waitFor(() -> a.getLuckInfo() != null);
        NineLuckPan pan = a.findViewById(R.id.luckpan);
        float x = pan.getWidth() / 2f, y = pan.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return a;
    }

    @Test
    public void drawWithoutEnoughCoinsIsRefused() {
        String token = logIn("13800000004").getToken();
        server.user(token).score = 99;
        LuckPanNineActivity a = openAndTap();
        assertEquals("亲币不够了，快去充值吧！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(99, server.user(token).score);
        assertEquals("99", ((TextView) a.findViewById(R.id.tv_qb_num)).getText().toString());
    }
}
