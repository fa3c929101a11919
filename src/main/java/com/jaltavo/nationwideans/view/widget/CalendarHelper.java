/*
 * Writes events into the system calendar through the calendar content provider and can remove them
 * by title. addEvent delegates to addEventWithReminder with no location, no account name and a
 * 0-minute reminder. addEventWithReminder first makes sure a calendar row exists, creating a local
 * account if the table is empty, then inserts the event and a reminder row tied to the new event
 * id. It returns 0 on success and -1 when a time is not positive or the reminder insert throws
 * SQLException. deleteEventsByTitle returns the number of deleted rows, or 0 after requesting
 * permission.
 */
package com.jaltavo.nationwideans.view.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.TimeZone;

public class CalendarHelper {
    /**
     * These URIs are reassigned at the start of every addEventWithReminder call, so the initial
     * values only matter before the first call.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    public static int addEvent(Context context, long beginTime, long endTime, String title, String description) {
        return addEventWithReminder(context, beginTime, endTime, title, description, null, null, 0);
    }

    /**
     * The calendar query and any account creation run before the time checks, so a call rejected
     * for its times may still have created a calendar account.
     */
    public static int addEventWithReminder(Context context, long beginTime, long endTime, String title, String description, String location, String accountName, long reminderTime) {
        /** 注意：2.2以上的版本对日历的访问地址与之前的有所不同   */
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
            // Build.VERSION.SDK is the SDK level as a string, parsed here to choose the provider
            // authority.
            calendarsUri = "content://com.android.calendar/calendars";
            eventsUri = "content://com.android.calendar/events";
            remindersUri = "content://com.android.calendar/reminders";
        } else {
            calendarsUri = "content://calendar/calendars";
            eventsUri = "content://calendar/events";
            remindersUri = "content://calendar/reminders";
        }
        // 获取日历表 需要获取日历表中_id字段作为calendar_id
        Cursor calendarCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        // 日历表没有帐户，创建一个
        if(calendarCursor.getCount() < 1) {
            // The cursor is re-queried so the newly inserted calendar row becomes visible.
            addCalendarAccount(context, accountName);
            calendarCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        }
        // If no calendar exists even after the attempt to create one, this empty id is what gets
        // stored as the event's CALENDAR_ID.
        String calendarId = "";
        if(calendarCursor.getCount() > 0) {
            // The last row's _id is used; with three calendars, the event goes into the third one
            // returned.
            calendarCursor.moveToLast();
            calendarId = calendarCursor.getString(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));  // 获取calendarId
        }
        // 初始化事件相关信息
        ContentValues eventContentValue = new ContentValues();
        eventContentValue.put(CalendarContract.Events.TITLE, title);
        eventContentValue.put(CalendarContract.Events.DESCRIPTION, description != null ? description : "");
        eventContentValue.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        eventContentValue.put(CalendarContract.Events.EVENT_LOCATION, location != null ? location : "");
        // Zero or negative times are rejected with a toast and -1, before anything is inserted
        // into the events table.
        if (beginTime <= 0) {
            Toast.makeText(context, "提醒开始时间不能为空！", Toast.LENGTH_SHORT).show();
            return -1;
        }
        if (endTime <= 0) {
            Toast.makeText(context, "提醒结束时间不能为空！", Toast.LENGTH_SHORT).show();
            return -1;
        }
        eventContentValue.put(CalendarContract.Events.DTSTART, beginTime);
        eventContentValue.put(CalendarContract.Events.DTEND, endTime);
        eventContentValue.put(CalendarContract.Events.HAS_ALARM, 1);  // 设置有闹钟提醒
        // The event time zone is fixed, while a created calendar uses the device's default zone.
        eventContentValue.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");  // 事件时区
        // 向日历插入事件 insert()方法返回包含刚添加的事件的URI
        Uri eventUri = context.getContentResolver().insert(Uri.parse(eventsUri), eventContentValue);
        // The insert returns a URI such as .../events/42, and its last segment 42 becomes the
        // reminder's EVENT_ID.
        long eventId = Long.parseLong(eventUri.getLastPathSegment()); // 获取事件ID
        // 事件提醒的设定
        ContentValues reminderContentValue = new ContentValues();
        reminderContentValue.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // The reminder fires this many minutes before DTSTART; the value 0 passed by addEvent
        // means at the start time.
        reminderContentValue.put(CalendarContract.Reminders.MINUTES, reminderTime);  // 提前多少分钟有提醒
        // Only the reminder insert is inside the try, so an SQLException from the event insert is
        // not caught here.
        try {
            // 向Reminders表插入事件
            context.getContentResolver().insert(Uri.parse(remindersUri), reminderContentValue);
            return 0;
        } catch (SQLException e) {
            Log.e("error_code", "sql异常，插入失败");
            return -1;
        }
    }

    /**
     * 添加日历账户，账户创建了才能创建日历事件
     * @param context
     */
    private static void addCalendarAccount(Context context, String accountName) {
        // The device's default zone becomes the new calendar's time zone.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues mContentValue = new ContentValues();
        mContentValue.put(CalendarContract.Calendars.NAME, "yt");  // 设置日历名称
        mContentValue.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);  // 设置帐户名
        mContentValue.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");  // 设置账户类型
        mContentValue.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);
        mContentValue.put(CalendarContract.Calendars.VISIBLE, 1);  // 设置该帐户日历可见
        mContentValue.put(CalendarContract.Calendars.CALENDAR_COLOR, -9206951);  // 日历颜色
        mContentValue.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        mContentValue.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        mContentValue.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        mContentValue.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        mContentValue.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // 添加账户
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        // The calendar provider accepts new Calendars rows only through a URI that marks the
        // caller as a sync adapter and carries the matching account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange")
                .build();
        context.getContentResolver().insert(calendarUri, mContentValue);
    }

    // 删除事件的函数(在系统日历表中删除事件) 其中包括相应的提醒事件也会被删除
    public static int deleteEventsByTitle(Context context, String eventTitle) {
        // 调用之前需要检查权限申请
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // 未得到手机权限。请求开启
            ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.WRITE_CALENDAR}, 4352);
            // A missing permission also returns 0, the same value as a delete that matched
            // nothing. The context must be an Activity, and request code 4352 identifies the
            // result in that activity's onRequestPermissionsResult.
            return 0;
        }
        // Only events whose title exactly equals eventTitle are deleted; the title is passed as a
        // bound argument rather than spliced into the selection.
        int eventNum = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + " = ?", new String[]{eventTitle});
        return eventNum;
    }

}
