/*
 * Opens app links as Android delivers them, by starting BlankActivity with an ACTION_VIEW intent,
 * and checks the screen each route starts, which URLs get the session token, and that a link
 * opened before login goes through the launcher. Most tests log in and open the main screen first,
 * because some routes show their dialogs on that live screen rather than on BlankActivity.
 * CalendarProvider keeps calendar rows in memory so the sign reminder test can read the event the
 * app writes.
 */
package com.jaltavo.nationwideans.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.ServerTest;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity;
import com.jaltavo.nationwideans.view.activity.LancherActivity;
import com.jaltavo.nationwideans.view.activity.MainActivity;
import com.jaltavo.nationwideans.view.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlankActivityTest extends ServerTest {
    static final String LINK = "quizapp://deeplink.example/";

    /** Logs in through the server's WeChat login as LoginPresenter does, and opens the main screen. */
    Activity logInAndOpenMain() {
        logInByWeixin();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        // getNextStartedActivity removes each intent it returns, so this drains all that login and
        // the main screen started; after it, open() returns only what the link starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return main;
    }

    /** Opens a link as Android hands it to the app, and returns the screen it starts. */
    static Intent open(String link) {
        Robolectric.buildActivity(BlankActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        waitFor(() -> true);
        // Null when the link starts no activity, which unknownRouteOpensNothing relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachKindOfRouteReachesItsTarget() {
        Activity main = logInAndOpenMain();
        assertEquals(WithdrawActivity.class.getName(), open(LINK + "wallet").getComponent().getClassName());
        Intent web = open(LINK + "web?url=http://h5.example/a.html");
        assertEquals(ActivityWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/a.html", web.getStringExtra("url"));
        // A plain http link, with no app scheme, still opens the web screen with the link as its
        // url extra.
        assertEquals("http://h5.example/b.html", open("http://h5.example/b.html").getStringExtra("url"));
        open(LINK + "newwelfare?type=1&task_id=1&points=10");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context is a ContextWrapper; its base context must be the main activity.
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext()); // the live screen, not BlankActivity
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheSessionToken() {
        logInAndOpenMain();
        String own = open(LINK + "activityWeb?url=http://h5.example/p.html").getStringExtra("url");
        // A page on the app's own web host gets "?auth=" and the logged-in token appended; a page
        // on another host keeps its URL under both activityWeb and activityPage.
        assertTrue(own.startsWith("http://h5.example/p.html?auth=" + UserSettings.getAuthToken()));
        assertEquals("http://other.example/p.html", open(LINK + "activityWeb?url=http://other.example/p.html").getStringExtra("url"));
        assertEquals("http://other.example/p.html", open(LINK + "activityPage?url=http://other.example/p.html").getStringExtra("url"));
    }

    @Test
    public void unknownRouteOpensNothing() {
        logInAndOpenMain();
        assertNull(open(LINK + "nosuchpage"));
    }

    @Test
    public void linkOpenedOutsideTheAppStartsTheAppWithIt() {
        // No login and no main screen here, so the link must reach the launcher, carrying the link
        // as its data.
        Intent started = open(LINK + "wallet");
        while (!LancherActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // latest first
        }
        assertEquals(LINK + "wallet", started.getDataString());
    }

    /** The system calendar, which Robolectric lacks: each table's rows in memory. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static, so rows persist between provider calls and the test can read them directly; the
         * key is the URI's first path segment, so Events.CONTENT_URI rows sit under "events".
         */
        static final Map<String, List<ContentValues>> TABLES = new HashMap<>();

        static List<ContentValues> table(Uri uri) {
            return TABLES.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            // Each registration of the provider empties the static map, so a test never sees rows
            // from an earlier one.
            TABLES.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only _ID values are returned, numbered 1 to the table's size: with two rows stored
            // the cursor holds ids 1 and 2 and none of their columns.
            MatrixCursor rows = new MatrixCursor(new String[] {BaseColumns._ID});
            for (int id = 1; id <= table(uri).size(); id++) {
                rows.addRow(new Object[] {id});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            table(uri).add(values);
            // The id is the table size after the add, so the first insert into events returns its
            // URI, query removed, with /1 appended.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table(uri).size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) { // by title, as CalendarHelper asks
            int before = table(uri).size();
            // args[0] is the title; the result counts removed rows, so three rows with one match
            // returns 1.
            table(uri).removeIf(row -> args[0].equals(row.getAsString(CalendarContract.Events.TITLE)));
            return before - table(uri).size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Accepted but changes nothing and reports zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void signReminderAsksOnTheLiveScreenThenGoesInTheCalendarAndIsRewarded() {
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Activity main = logInAndOpenMain();
        open(LINK + "signTip?type=4&task_id=4&points=100");
        // The permission request appears as an activity started for result on the main screen,
        // carrying the requested permission names.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every asked
        // permission reports granted.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        waitFor(() -> "日历提醒设置成功".equals(ShadowToast.getTextOfLatestToast()));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(CalendarProvider.table(CalendarContract.Events.CONTENT_URI).get(0).getAsLong(CalendarContract.Events.DTSTART));
        // The event's start, from the first stored events row, must fall in hour 9 of the local
        // day.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // The reward message starts with the link's 100 points.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().startsWith("+100金币"));
    }
}
