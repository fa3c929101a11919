/*
 * Checks what application start leaves in place: the version name, channel, a UUID extra and the
 * API host in AppConfig, the retry layout given to StatusLayoutManager, Fresco's initialization
 * and the shared App instance.
 */
package com.jaltavo.nationwideans.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.view.widget.status.StatusLayoutManager;

import org.junit.Test;

import java.util.UUID;

public class AppTest extends ServerTest {
    @Test
    public void startReadsTheSettingsAndStartsTheParts() {
        assertEquals("1.0.0", AppConfig.ApiConfig.INSTANCE.getVersionName());
        assertEquals("official", AppConfig.ApiConfig.INSTANCE.getChannel());
        // fromString throws IllegalArgumentException unless the extra is a well-formed UUID, which
        // fails the test; its result is not needed.
        UUID.fromString(AppConfig.ApiConfig.INSTANCE.getExtra());
        assertEquals(AppConfig.ApiConfig.INSTANCE.getApiHostPrimary(), AppConfig.ApiConfig.INSTANCE.getApiHost());
        assertEquals(R.layout.base_retry, StatusLayoutManager.retryLayout);
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(App.instance, App.Companion.getApp());
    }
}
