/*
 * Starts the main screen, runs the service it asked for, and checks the foreground notification's
 * icon, that a Wi-Fi connectivity broadcast sets NetworkBroadCast.currentNetwork, and that a
 * PhoneReceiver is registered for phone-state changes.
 */
package com.jaltavo.nationwideans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.network.NetworkHolder;
import com.jaltavo.nationwideans.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MyAppServiceTest extends ServerTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainScreenStartsTheForegroundServiceAndTheReceiversHear() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        // Robolectric records started services without running them, so the captured intent is
        // used to create the service and send one start command with flags 0 and start id 1.
        MyAppService service = Robolectric.buildService(MyAppService.class, start).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.mipmap.notify_logo, n.getSmallIcon().getResId());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The active network is set before the broadcast, so a receiver handling it reads a
        // connected Wi-Fi network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> NetworkBroadCast.currentNetwork == NetworkHolder.NetworkType.wifi);

        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
                .stream().anyMatch(r -> r instanceof PhoneReceiver));
    }
}
