/*
 * Calls the API service against the test server and checks what reaches the Recorder: data on
 * success, a string error code for a server error, a body that is not JSON or a rejected session,
 * and a cached reply once the server is down. Calls are asynchronous, so each test waits on the
 * recorder before asserting.
 */
package com.jaltavo.nationwideans.model.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.base.model.data.CheckVersionReturn;
import com.jaltavo.nationwideans.model.data.UserInfoReturn;
import com.jaltavo.nationwideans.view.activity.login.LoginActivity;
import com.obdeno.common.emoji.PrefsHelper;

import org.junit.Test;

public class ApiClientTest extends ServerTest {
    @Test
    public void callReachesItsCallbackWithTheServersData() {
        server.latestVersion = "2.3.4";
        Recorder<CheckVersionReturn> callback = new Recorder<>();
        ApiClient.getService().checkVersion(callback);
        waitFor(() -> !callback.results.isEmpty());
        assertEquals("2.3.4", callback.results.get(0).getVerCode());
    }

    @Test
    public void errorCodeReachesAddHeader() {
        Recorder<Void> callback = new Recorder<>();
        ApiClient.getService().requestPhoneAccess("123", callback);
        // The server rejects this request; the callback gets code "400" and no result.
        waitFor(() -> callback.code != null);
        assertEquals("400", callback.code);
        assertEquals(0, callback.results.size());
    }

    @Test
    public void staleSessionIsClearedAndLoginOpened() {
        // Stores a token under "auth" that the server rejects; the "551" reply must clear it to ""
        // and start LoginActivity.
        PrefsHelper.getInstance().putString("auth", "stale-token");
        Recorder<UserInfoReturn> callback = new Recorder<>();
        ApiClient.getService().getUserInfo(callback);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits for both the error code and the started screen before asserting either.
        waitFor(() -> callback.code != null && app.peekNextStartedActivity() != null);
        assertEquals("551", callback.code);
        assertEquals("", UserSettings.getAuthToken());
        Intent started = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    /** checkVersion asked where no API is: the server's 404, whose body is not JSON. */
    private static Recorder<CheckVersionReturn> checkVersionWhereNoApiIs() {
        String host = AppConfig.ApiConfig.INSTANCE.getApiHost();
        // With "/files" appended, the request path falls under the server's file area, which
        // answers 404. The finally restores the host even when the wait fails, so later calls
        // reach the API.
        AppConfig.ApiConfig.INSTANCE.setApiHost(host + "/files");
        try {
            Recorder<CheckVersionReturn> callback = new Recorder<>();
            ApiClient.getService().checkVersion(callback);
            waitFor(() -> callback.code != null);
            return callback;
        } finally {
            AppConfig.ApiConfig.INSTANCE.setApiHost(host);
        }
    }

    @Test
    public void bodyThatIsNotJsonIsReportedAsAParseError() {
        // The non-JSON 404 body is reported as "401", not as its HTTP status.
        assertEquals("401", checkVersionWhereNoApiIs().code);
    }

    @Test
    public void networkFailureReplaysTheCachedReply() throws InterruptedException {
        server.latestVersion = "3.0.0";
        Recorder<CheckVersionReturn> first = new Recorder<>();
        ApiClient.getService().checkVersion(first);
        waitFor(() -> !first.results.isEmpty());
        Thread.sleep(500); // the reply is written to the disk cache on a thread of its own
        // An error status (404 here) is not kept in place of that reply.
        checkVersionWhereNoApiIs();
        Thread.sleep(500); // where a write would have landed
        server.stop();
        Recorder<CheckVersionReturn> second = new Recorder<>();
        ApiClient.getService().checkVersion(second);
        waitFor(() -> !second.results.isEmpty());
        // A null code means the cached 3.0.0 reply arrived as a success rather than an error.
        assertNull(second.code);
        assertEquals("3.0.0", second.results.get(0).getVerCode());
    }
}
