/*
 * Adds reminder events to the device calendar through the Android calendar provider and deletes
 * events by title. addEvent first finds the app's local calendar, creating it when absent, then
 * inserts an event ending at the given time and three alert reminders linked to it.
 * deleteEventsByTitle scans every event the provider returns and deletes each one whose title
 * matches exactly. The three Uri fields are shared by all methods and no other state is kept, so
 * each call queries the provider afresh.
 */
package com.quavizo.app.helper;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历管理辅助类
 */
@SuppressLint("MissingPermission")
public class CalendarHelper {
    private Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
    private Uri eventUri = CalendarContract.Events.CONTENT_URI;
    private Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;

    /**
     * 查找本地日历
     */
    private int findCalendarId(Context context) {
        // Run query
        int calendarId = -1;
        // Takes the _ID of the app's own local calendar (the account createLocalCalendar uses), not
        // a synced or read-only one of another account. Returns -1 when the cursor is null or has
        // no rows.
        Cursor cur = context.getContentResolver().query(calendarUri, null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{"calendar@localhost.com", CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cur == null)
            return -1;
        try {
            if (cur.getCount() <= 0) {
                return -1;
            }
            // When several calendars match the account, only the first row's id is used.
            cur.moveToFirst();
            int columnIndex = cur.getColumnIndex(CalendarContract.Calendars._ID);
            calendarId = cur.getInt(columnIndex);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return calendarId;
    }

    /**
     * 创建新的日历
     */
    private long createLocalCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        // The account name and type must match the selection in findCalendarId, otherwise the new
        // calendar is never found and getOrCreateCalendarId still returns -1.
        value.put(CalendarContract.Calendars.NAME, "示例应用");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "calendar@localhost.com");
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "新游预约");
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "calendar@localhost.com");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider accepts new calendars only from a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER together with the same account name and type.
        Uri calendarUri = this.calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "calendar@localhost.com")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        calendarUri = context.getContentResolver().insert(calendarUri, value);
        // The new row's id is parsed from the last path segment of the returned URI; -1 signals
        // that the insert failed.
        long id = calendarUri == null ? -1 : ContentUris.parseId(calendarUri);
        return id;
    }

    /**
     * 获取日历ID
     */
    private int getOrCreateCalendarId(Context context) {
        int calendarId = findCalendarId(context);
        if (calendarId >= 0)
            return calendarId;
        // If this second lookup still finds no row, it yields -1 as well.
        if (createLocalCalendar(context) >= 0) {
            // The id is read again rather than taken from the insert.
            return findCalendarId(context);
        }
        return -1;
    }

    /**
     * 添加一个带提醒的日历事件
     *
     * @param context          上下文
     * @param title            日历标题
     * @param description      日历描述
     * @param timeStampSeconds UNIX时间戳 精确到秒
     */
    public void addEvent(Context context, String title, String description, long timeStampSeconds) {
        int calendarId = getOrCreateCalendarId(context);
        // Without a calendar, nothing is inserted and the caller gets no signal.
        if (calendarId < 0)
            return;
        // Converts seconds to the milliseconds the provider stores; for example 600 seconds
        // becomes 600000 ms.
        long timeStamp = timeStampSeconds * 1000;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        Calendar mCalendar = Calendar.getInstance();
        // The event spans the five minutes (300000 ms) before the timestamp: for 600 seconds,
        // start is 300000 ms and end is 600000 ms.
        mCalendar.setTimeInMillis(timeStamp - 300000);
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(timeStamp);
        long end = mCalendar.getTime().getTime();

        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires a time zone on every inserted event.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        Uri newEvent = context.getContentResolver().insert(eventUri, event);
        // If the event insert fails, no reminders are added.
        if (newEvent == null)
            return;

        Uri uri = null;
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // Reminder minutes count back from DTSTART, which is already five minutes early, so
            // the alerts fire 10, 9 and 8 minutes before the given timestamp.
            values.put(CalendarContract.Reminders.MINUTES, (5 - i)); //5。。4。。3 分钟前提醒
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            uri = context.getContentResolver().insert(reminderUri, values);
        }
        if (uri == null)
            return;
    }

    /**
     * 根据标题删除日历事件
     *
     * @param context 上下文
     * @param title   标题
     */
    public void deleteEventsByTitle(Context context, String title) {
        // Queries every event in every calendar with no selection, so the title filter runs in
        // Java over all rows.
        Cursor cur = context.getContentResolver().query(eventUri, null, null, null, null);
        if (cur == null) {
            return;
        }

        try {
            if (cur.getCount() > 0) {
                cur.moveToFirst();

                for (; !cur.isAfterLast(); cur.moveToNext()) {
                    int titleColumn = cur.getColumnIndex(CalendarContract.Events.TITLE);
                    String eventTitle = cur.getString(titleColumn);
                    // A null or empty title matches nothing; otherwise equality is exact and
                    // case-sensitive, and every matching event is deleted, not just the first.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {

                        //取得该记录的_id
                        int idColumn = cur.getColumnIndex(CalendarContract.Events._ID);
                        int id = cur.getInt(idColumn);
                        Uri deleteUri = ContentUris.withAppendedId(eventUri, id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) { //事件删除失败
                            return;
                        }
                    }
                }
            }
        } finally {
            // Runs on every exit path, including the early return inside the loop.
            if (cur != null) {
                cur.close();
            }
        }
    }
}
