/*
 * Runs CalendarHelper against TestCalendarProvider, an in-memory SQLite provider registered under
 * the calendar authority, so the helper's resolver calls land in plain tables that the test counts
 * with raw SQL. The test seeds a calendar of another account and adds two events. It then checks
 * the created calendar, the event times and the reminders, and deletes by title.
 */
package com.quavizo.app.helper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarHelperTest {

    /** A calendar provider over an in-memory database: one table per path. */
    public static class TestCalendarProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create gives an in-memory database, so each provider built in setUp starts empty.
            // Every column but _id is untyped, so it stores whatever the helper inserts.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name, account_name, account_type,"
                    + " calendar_displayName, visible, calendar_color, calendar_access_level, sync_events,"
                    + " calendar_timezone, ownerAccount, canOrganizerRespond)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title, description, calendar_id,"
                    + " dtstart, dtend, hasAlarm, eventTimezone)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Selection is ignored, and only the row whose _id is the last path segment is
            // removed. So .../events/1 deletes event 1, while a bare .../events matches nothing.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private TestCalendarProvider provider;

    @Before
    public void setUp() {
        // Routes resolver calls on CalendarContract URIs to this provider; Robolectric also runs
        // onCreate here, which creates the tables.
        provider = Robolectric.setupContentProvider(TestCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    private int count(String table, String where) {
        // where is spliced into the SQL as given, so "1" counts every row.
        Cursor cursor = provider.db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void addEventCreatesTheCalendarTheEventAndThreeRemindersAndDeleteRemovesByTitle() {
        // A synced calendar of another account is listed first; the app keeps to its own.
        provider.db.execSQL("INSERT INTO calendars (account_name, account_type) VALUES ('holidays', 'com.google')");
        CalendarHelper helper = new CalendarHelper();
        helper.addEvent(RuntimeEnvironment.getApplication(), "新游上线", "desc", 1_700_000_000L);
        helper.addEvent(RuntimeEnvironment.getApplication(), "另一款", "desc", 1_700_000_000L);

        // The seeded calendar (_id 1) plus one the helper made, so the second addEvent reused that
        // calendar.
        assertEquals(2, count("calendars", "1"));
        // Calendar 2 is the helper's own. The time argument is in seconds: dtend is 1_700_000_000
        // × 1000, and dtstart is 300 s earlier, 1699999700000.
        assertEquals(1, count("events", "title = '新游上线' AND calendar_id = 2 AND dtstart = 1699999700000 AND dtend = 1700000000000"));
        assertEquals(3, count("reminders", "event_id = 1 AND minutes BETWEEN 3 AND 5"));

        helper.deleteEventsByTitle(RuntimeEnvironment.getApplication(), "新游上线");
        helper.deleteEventsByTitle(RuntimeEnvironment.getApplication(), "");
        assertEquals(0, count("events", "title = '新游上线'"));
        assertEquals(1, count("events", "title = '另一款'"));
    }
}
