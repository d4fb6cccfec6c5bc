/*
 * Backs the com.android.calendar authority in tests with a SQLite file, calendar.db, reached
 * through one SQLiteOpenHelper made in onCreate and opened at the first read or write. Each query,
 * insert, update and delete first maps the URI's first path segment to one of three tables. It
 * then passes the caller's projection, selection, arguments and values straight to SQLiteDatabase.
 * The schema is made once, at version 1, when the file is first created.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The calendar provider a device has (authority com.android.calendar), which Robolectric lacks: its calendars,
 * events and reminders, kept in SQLite, inserted, queried, updated and deleted in the table the URI names
 * (content://com.android.calendar/calendars, /events, /reminders); an insert answers the new row's URI.
 */
public class HostCalendarProvider extends ContentProvider {
    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                // Only the _id columns and reminders.event_id declare a type, so every other
                // column stores a value with whatever type its ContentValues entry has.
                d.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name, account_type, name,"
                        + " calendar_displayName, calendar_color, calendar_access_level, visible, calendar_timezone,"
                        + " canModifyTimeZone, sync_events, ownerAccount, canOrganizerRespond, maxReminders,"
                        + " allowedReminders, allowedAvailability, allowedAttendeeTypes)");
                d.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id, title, description,"
                        + " eventLocation, dtstart, dtend, eventTimezone, accessLevel, eventStatus, hasAlarm, availability,"
                        + " original_id, organizer, rrule)");
                d.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes, method)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        };
        // Returning true reports the provider as loaded; the database file is not opened until a
        // call asks for it.
        return true;
    }

    /** The table a URI names. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping and no having clause are ever applied.
        return db.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert gives -1 when the row cannot be written, which becomes a null
        // answer below.
        long id = db.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }
}
