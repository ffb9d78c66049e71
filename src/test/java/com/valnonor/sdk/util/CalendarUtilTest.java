/*
 * Checks CalendarUtil's server-opening reminders against a content provider registered under the
 * calendar authority. The provider keeps one list of rows per table, named by the URI's first path
 * segment, and gives out ids from one counter. The test adds two events, looks them up, checks the
 * stored calendar, event and reminder rows, then deletes one event and checks the refusals.
 */
package com.valnonor.sdk.util;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {
    /** Stand-in for the system calendar provider: calendars, events and reminders kept in lists. */
    public static class Calendars extends ContentProvider {
        /**
         * Rows per table, keyed by the URI's first path segment such as "events" or "reminders";
         * public so the test can read them directly.
         */
        public final Map<String, List<ContentValues>> tables = new HashMap<>();
        /**
         * One id counter shared by every table, so an event and its reminder get different ids.
         */
        long next;

        List<ContentValues> table(Uri u) {
            // Creates the table the first time it is used, so a query on a table never written
            // returns an empty cursor.
            return tables.computeIfAbsent(u.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri u, ContentValues v) {
            // Ids start at 1 and are stored in the row itself, so queries and deletes can find
            // them.
            v.put("_id", ++next);
            table(u).add(v);
            return ContentUris.withAppendedId(u, next);
        }

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Columns are _id first, then every key seen in any row, in order of first appearance;
            // a row without a key gets null in that column.
            Set<String> cols = new LinkedHashSet<>(Collections.singleton("_id"));
            for (ContentValues v : table(u)) cols.addAll(v.keySet());
            // Projection, selection and sort order are ignored, so callers get every row and must
            // filter it themselves.
            MatrixCursor c = new MatrixCursor(cols.toArray(new String[0]));
            for (ContentValues v : table(u)) {
                MatrixCursor.RowBuilder r = c.newRow();
                for (String k : cols) r.add(v.get(k));
            }
            return c;
        }

        @Override public int delete(Uri u, String s, String[] a) {
            long id = ContentUris.parseId(u);
            // Removes by the id at the end of the URI and reports 1 if anything matched, else 0.
            return table(u).removeIf(v -> v.getAsLong("_id") == id) ? 1 : 0;
        }

        /**
         * Updates are accepted but change nothing.
         */
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        @Override public String getType(Uri u) { return null; }
    }

    @Test
    public void reminders() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Calendars cal = Robolectric.setupContentProvider(Calendars.class, "com.android.calendar");
        assertTrue(CalendarUtil.gameOrder(c, "星河传说", "S5", "2030-01-02 10:00"));
        assertTrue(CalendarUtil.gameOrder(c, "星河传说", "S6", "2030-01-03 10:00"));
        assertTrue(CalendarUtil.lookup(c, "星河传说", "S5"));
        assertFalse(CalendarUtil.lookup(c, "星河传说", "S7"));
        // Two events share one calendar, so the second gameOrder reused the calendar made by the
        // first.
        assertEquals(1, cal.tables.get("calendars").size());
        ContentValues event = cal.tables.get("events").get(0), reminder = cal.tables.get("reminders").get(0);
        assertEquals("星河传说S5开服了", event.getAsString("title"));
        // The event starts 15 minutes early: 10:00 becomes 09:45, parsed in the default time zone
        // as the event time is.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-02 09:45").getTime(), (long) event.getAsLong("dtstart"));
        assertEquals(cal.tables.get("calendars").get(0).getAsLong("_id"), event.getAsLong("calendar_id"));
        // The reminder points at its event's id, with a 10-minute lead.
        assertEquals(event.get("_id"), reminder.get("event_id"));
        assertEquals(10, (int) reminder.getAsInteger("minutes"));
        assertTrue(CalendarUtil.deleteCalendarEvent(c, "星河传说", "S5"));
        assertFalse(CalendarUtil.lookup(c, "星河传说", "S5"));
        assertTrue(CalendarUtil.lookup(c, "星河传说", "S6"));
        // A second delete of the same event reports false, since nothing is left to remove.
        assertFalse(CalendarUtil.deleteCalendarEvent(c, "星河传说", "S5"));
        // Empty names are refused before anything is written.
        assertFalse(CalendarUtil.insertCalendarEvent(c, "", "x", 0, 0, ""));
    }
}
