/*
 * Checks the app's default uncaught-exception handler. It is called directly with an
 * IllegalStateException while SetActivity is open and external storage reports mounted. It must
 * write exactly one log file, named crash- plus a timestamp and a number, into the log folder of
 * the external files dir, with the exception in it. It must then finish the open screen and kill
 * the process.
 */
package com.obdeno.common.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.Process;

import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.view.activity.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

public class CrashHandlerTest extends ServerTest {
    @Test
    public void crashIsWrittenToTheLogDirAndEndsTheApp() throws Exception {
        // Mounted storage is set first, since the log goes to the external files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        // App.onCreate made the crash handler the default one.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "log").listFiles();
        assertEquals(1, logs.length);
        // The name is four digits, then five dash-separated two-digit fields, then one or more
        // digits.
        assertTrue(logs[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
