/*
 * Adds, finds and deletes reminder events in the device calendar through the CalendarContract
 * content provider. Events go into the first calendar the provider returns, and a local calendar
 * account is created first when none exists. gameOrder builds a title from game and server names
 * and a start time from a string. lookup and deleteCalendarEvent search all events for that same
 * title. Failures in insertCalendarEvent show a short toast and return false.
 */
package com.valnonor.sdk.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtil {
    private static final String CALENDARS_NAME = "VALNONOR";
    private static final String CALENDARS_ACCOUNT_NAME = "VALNONOR_TIPS";
    private static final String CALENDARS_ACCOUNT_TYPE = "LOCAL";
    private static final String CALENDARS_DISPLAY_NAME = "预约助手";

    private static final Uri CALENDAR_URL = CalendarContract.Calendars.CONTENT_URI;
    private static final Uri CALENDAR_EVENT_URL = CalendarContract.Events.CONTENT_URI;
    private static final Uri CALENDAR_REMINDER_URL = CalendarContract.Reminders.CONTENT_URI;

    /**
     * 查找日历账户，不存在则添加，失败返回 -1
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // An existing id is returned first. Only when the query finds nothing is an account
        // inserted, and then the id is read back by querying again rather than taken from the
        // inserted row.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在现有账户，存在且返回账户id，否则返回 -1
     */
    private static int checkCalendarAccount(Context context) {
        // Queries every calendar with no selection, so the first row of any account counts, not
        // only the one this class creates.
        Cursor cursor = context.getContentResolver().query(CALENDAR_URL, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加日历账户，账户创建成功则返回账户id，否则返回 -1
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The insert URI marks the caller as a sync adapter for the LOCAL account, which the
        // Calendars provider requires before it accepts a new calendar row.
        Uri calendarUri = CALENDAR_URL.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // ContentUris.parseId reads the trailing number of the returned URI's path as the new row
        // id.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /*提供标题，标题内容，开始时间，结束时间，和事件地点参数*/
    public static boolean insertCalendarEvent(Context context, String title, String content, long beginTime, long endTime, String address) {
        // An empty title or content fails before any provider access.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A begin time of 0 means now. An end time of 0 means the begin time plus 1,800,000 ms,
        // which is 30 minutes.
        if (beginTime == 0) {
            beginTime = Calendar.getInstance().getTimeInMillis();
        }
        try {
            if (endTime == 0) {
                endTime = beginTime + 30 * 60 * 1000;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.DTSTART, beginTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, content);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.EVENT_LOCATION, address);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri newEvent = context.getContentResolver().insert(CALENDAR_EVENT_URL, event);
            // If the insert returns a null URI, parseId throws, and the catch below turns that
            // into a failure.
            long id = ContentUris.parseId(newEvent);
            if (id == 0) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            // Adds an alert reminder 10 minutes before DTSTART. If this insert fails, the method
            // returns false, but the event itself stays in the calendar.
            values.put(CalendarContract.Reminders.MINUTES, 10);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver().insert(CALENDAR_REMINDER_URL, values);
            if (uri == null || ContentUris.parseId(uri) == 0) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
        return true;
    }

    /*游戏名+区服名*/
    public static boolean deleteCalendarEvent(Context context, String gameName, String serverName) {
        if (context == null) {
            return false;
        }
        Cursor eventCursor = context.getContentResolver().query(CALENDAR_EVENT_URL, null, null, null, null);
        String title = gameName + serverName + "开服了";
        if (eventCursor == null) {//查询返回空值
            if (eventCursor != null) {
                eventCursor.close();
            }
            return false;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String calTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(title) && title.equals(calTitle)) {
                        // Calendars._ID and Events._ID share the same column name, so this reads
                        // the event's own row id.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(CALENDAR_EVENT_URL, id);
                        int rowsDeleted = context.getContentResolver().delete(deleteUri, null, null);
                        if (rowsDeleted == -1) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
        return false;
    }

    /*游戏名+区服名*/
    public static boolean lookup(Context context, String gameName, String serverName) {
        if (context == null) {
            return false;
        }
        Cursor eventCursor = context.getContentResolver().query(CALENDAR_EVENT_URL, null, null, null, null);
        String title = gameName + serverName + "开服了";
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return false;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String calTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    if (!TextUtils.isEmpty(title) && title.equals(calTitle)) {
                        return true;
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
        return false;
    }


    /**
     * Example: an open time of 20:00 gives an event from 19:45 to 21:25, and the reminder added by
     * insertCalendarEvent fires at 19:35. gameName is also passed as the event location.
     */
    public static boolean gameOrder(Context context, String gameName, String serverName, String serverOpenTime) {
        // This title must match the one built in lookup and deleteCalendarEvent, or they will not
        // find this event.
        String title = gameName + serverName + "开服了";
        String content = "来自" + gameName + "的开服预约提醒";
        // The open time minus 900,000 ms gives a start 15 minutes earlier. An unparsable time
        // gives 0, and then no reminder is made.
        long openTime = stringToLong(serverOpenTime);
        if (openTime == 0) return false;
        long startTime = openTime - 15 * 60 * 1000;//设置提前15分钟提醒
        // The event lasts 100 minutes.
        long endTime = startTime + 100 * 60 * 1000;
        return insertCalendarEvent(context, title, content, startTime, endTime, gameName);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm string in the default time zone into epoch milliseconds. A
     * ParseException is printed and gives 0, which gameOrder treats as no time. Only
     * ParseException is caught, so any other exception from parse reaches the caller.
     */
    private static long stringToLong(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;
        try {
            time = sdf.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

}
