package com.jaltavo.nationwideans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.model.request.ApiClient;
import com.obdeno.common.restlib.RestCallback;
import com.obdeno.common.util.MiscUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, on the port the app's API host
 * setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StandInServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // A new process starts with a new event bus; Robolectric keeps the last test's screens
        // subscribed to the static one, so each test gets a fresh bus as a fresh app would.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Likewise the last tap's time: the last test's tap, a moment ago, would make this test's
        // first tap a fast second click.
        Field lastClick = MiscUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // A device has an Android id, which the System table hands on from Secure; Robolectric's
        // has none until it is set.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        int port = Uri.parse(AppConfig.ApiConfig.INSTANCE.getApiHostPrimary()).getPort();
        server = new StandInServer(port, AppConfig.ApiConfig.INSTANCE.getSecret()).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records what reaches a callback. */
    public static class Recorder<T> extends RestCallback<T> {
        public final List<T> results = new ArrayList<>();
        public String code;
        public String msg;

        @Override
        public void onSuccess(T result) {
            results.add(result);
        }

        @Override
        public void onError(String key, String value) {
            code = key;
            msg = value;
        }
    }

    /** Logs in by phone as LoginPresenter does: SMS code, login, the user saved. */
    protected UserInfoReturn logIn(String phone) {
        ApiClient.getService().requestPhoneAccess(phone, new Recorder<Void>());
        waitFor(() -> server.smsCode(phone) != null);
        Recorder<UserInfoReturn> user = new Recorder<>();
        ApiClient.getService().loginByPhone(phone, server.smsCode(phone), "", "", "", user);
        waitFor(() -> !user.results.isEmpty());
        UserSettings.saveUserInfo(user.results.get(0));
        return user.results.get(0);
    }

    /** Runs the main looper, its clock going as real time goes, until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Types as a user does: into the one field inside this view that is shown, with a width after layout. */
    protected static void typeInto(View input, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<EditText> shown = new ArrayList<>();
        List<View> views = new ArrayList<>(List.of(input));
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof EditText && view.isShown() && view.getWidth() > 0) {
                shown.add((EditText) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        assertEquals(1, shown.size());
        shown.get(0).setText(text);
    }

    /** Logs in by WeChat as LoginPresenter does; the token. */
    protected String logInByWeixin() {
        Recorder<UserInfoReturn> got = new Recorder<>();
        ApiClient.getService().loginWeixin("wx-test", "", "", "", got);
        waitFor(() -> !got.results.isEmpty());
        UserSettings.saveUserInfo(got.results.get(0));
        return UserSettings.getAuthToken();
    }
}
