/*
 * Writes events and their alert reminders into the Android calendar provider and deletes them
 * again. getCalendarId finds a calendar whose account name matches accountName and otherwise
 * inserts a local calendar as a sync adapter. addEvent resolves that calendar, fills event columns
 * in fillEventValues, inserts the event and then an optional reminder. deleteEvent removes an
 * event and its reminders. The int results use 0 for success, -1 for a failed query or insert, and
 * -2 for a missing WRITE_CALENDAR grant on API 23 and up. buildRecurrenceRule clears and reuses
 * one static StringBuilder shared by all calls.
 */
package com.nordevan.lgd.view.dialog.calendar.sync;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.nordevan.lgd.view.dialog.calendar.CalendarHelper;

import java.util.TimeZone;

public class CalendarEventWriter {

    /**
     * Cleared at the start of each buildRecurrenceRule call before anything is appended.
     */
    private static StringBuilder rruleBuilder = new StringBuilder();
    private static String localAccountName = "LocalAccountC";
    /**
     * Also the lookup key in queryCalendarId; changing it means an existing calendar is no longer
     * found and a new one is created.
     */
    private static String accountName = "Android";
    private static String calendarDisplayName = "Remind";

    private static final String LOG_TAG = CalendarEventWriter.class.getSimpleName();

    /**
     * Returns the id of the app's calendar, creating a local one if none exists.
     */
    public static long getCalendarId(Context context) {
        // -1 means no matching row or an unreadable provider, so creation is tried; creation
        // itself can return -1 or -2.
        long calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }
        return createLocalCalendar(context);
    }

    private static long queryCalendarId(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    CalendarContract.Calendars.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
            // A null cursor means the provider could not be queried.
            if (null == cursor) {
                return -1;
            }

            cursor.getCount();
            // The first row whose account name matches wins, and any later duplicates are ignored.
            while (cursor.moveToNext()) {
                String anAccountName = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                if (accountName.equals(anAccountName)) {
                    return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            }
        } catch (Exception e) {
            // Any failure, for example a SecurityException when the read permission is missing, is
            // printed and ends in -1 below.
            e.printStackTrace();
        } finally {
            // Runs on the early return as well, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    private static long createLocalCalendar(Context context) {
        Uri result;

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, localAccountName);
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        cv.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.parseColor("#00885f"));
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        cv.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        cv.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        cv.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        cv.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,2,3,4");
        cv.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY,
                "0,1,2");
        cv.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2");

        // The provider accepts new Calendars rows only from a sync adapter, so the URI marks the
        // caller as one for the local account named above.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        // Both branches insert the same way; on API 23 and up a missing WRITE_CALENDAR grant
        // returns -2 before touching the provider.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return -2;
            }
            result = context.getContentResolver().insert(calendarUri, cv);
        } else {
            result = context.getContentResolver().insert(calendarUri, cv);
        }
        if (null == result) {
            return -1;
        }
        // The new calendar's id is the last path segment of the returned row URI.
        return ContentUris.parseId(result);
    }

    public static int addEvent(Context context, CalendarEvent event) {
        CalendarHelper.checkCalendarPermission(context);

        long calendarId = getCalendarId(context);
        // Passes -1 or -2 straight to the caller; a valid id is never negative, so the int cast
        // only narrows error codes.
        if (calendarId < 0) {
            return (int) calendarId;
        }

        Uri result;
        Uri eventsUri = CalendarContract.Events.CONTENT_URI;
        Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;

        ContentValues cv = new ContentValues();
        // The event must be tied to the resolved calendar; fillEventValues adds the remaining
        // columns to the same values.
        cv.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        fillEventValues(event, cv);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return -2;
            }
            result = context.getContentResolver().insert(eventsUri, cv);
        } else {
            result = context.getContentResolver().insert(eventsUri, cv);
        }

        if (result == null) return -1;

        // add a reminder entry if required
        if (-2 != event.getReminderMinutes()) {
            long eventId = ContentUris.parseId(result);
            event.setEventId(eventId);
            cv = new ContentValues();
            cv.put(CalendarContract.Reminders.EVENT_ID, eventId);
            cv.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
            cv.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If the reminder insert fails, the event row already written stays in place, and the
            // caller still gets -1.
            if (context.getContentResolver().insert(remindersUri, cv) == null) {
                return -1;
            }
        }

        return 0;
    }

    public static int deleteEvent(Context context, long eventId) {
        CalendarHelper.checkCalendarPermission(context);

        int result;
        Uri eventsUri = CalendarContract.Events.CONTENT_URI;
        Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;

        String whereClause = "(" + CalendarContract.Events._ID + " = ?)";
        String[] selectionArgs = new String[]{String.valueOf(eventId)};

        // Returns -2 before deleting anything when the API 23+ grant is missing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return -2;
            }
            result = context.getContentResolver().delete(eventsUri, whereClause, selectionArgs);
        } else {
            result = context.getContentResolver().delete(eventsUri, whereClause, selectionArgs);
        }

        whereClause = "(" + CalendarContract.Reminders.EVENT_ID + " = ?)";
        selectionArgs = new String[]{String.valueOf(eventId)};
        // Averages the event and reminder counts with integer division: 1 event and 1 reminder
        // give (1+1)/2 = 1, 1 event and no reminder give (1+0)/2 = 0, and 1 event and 2 reminders
        // give (1+2)/2 = 1.
        result = (result + context.getContentResolver().delete(remindersUri, whereClause, selectionArgs)) / 2;

        return result;
    }

    private static void fillEventValues(CalendarEvent event, ContentValues cv) {

        cv.put(CalendarContract.Events.DTSTART, event.getStartTime());
        cv.put(CalendarContract.Events.DTEND, event.getEndTime());
        cv.put(CalendarContract.Events.TITLE, event.getTitle());
        cv.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        cv.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        // The event uses the device's default zone, the same one used for the calendar created
        // above.
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        cv.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);
        cv.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE);
        // HAS_ALARM is always 1, even when addEvent later skips the reminder.
        cv.put(CalendarContract.Events.HAS_ALARM, 1);
        cv.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        cv.put(CalendarContract.Events.ORIGINAL_ID, event.getOriginalId());
        // ORGANIZER and RRULE are written only when the event supplies them, so null values leave
        // those columns unset.
        if (event.getOrganizer() != null) {
            cv.put(CalendarContract.Events.ORGANIZER, event.getOrganizer());
        }

        if (event.getRrule() != null) {
            String rrule = buildRecurrenceRule(event.getRrule(), event.getStartTime(), event.getEndTime());
            cv.put(CalendarContract.Events.RRULE, rrule);
        }

    }

    /**
     * Fills in the known rule templates from the event times: the seven BYDAY-fixed weekly
     * templates get only formatUntil(dtend) appended; the WKST=SU template gets the weekday of
     * dtstart, then ";UNTIL=" and the end; the BYMONTHDAY template gets the month day of dtstart,
     * then the same UNTIL part. Any other string, including a complete rule, is returned
     * unchanged. rr must not be null, because switching on a null String throws
     * NullPointerException; fillEventValues checks this before calling.
     */
    private static String buildRecurrenceRule(String rr, long dtstart, long dtend) {
        rruleBuilder.delete(0, rruleBuilder.length());

        switch (rr) {
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=MO;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TU;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=WE;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=TH;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=FR;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SA;UNTIL=":
            case "FREQ=WEEKLY;INTERVAL=1;WKST=MO;BYDAY=SU;UNTIL=":
                return rruleBuilder.append(rr).append(CalendarHelper.formatUntil(dtend)).toString();
            case "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=":
                return rruleBuilder.append(rr).append(CalendarHelper.formatWeekday(dtstart)).append(";UNTIL=").append(CalendarHelper.formatUntil(dtend)).toString();
            case "FREQ=WEEKLY;INTERVAL=2;WKST=SU;BYMONTHDAY =":
                return rruleBuilder.append(rr).append(CalendarHelper.formatMonthDay(dtstart)).append(";UNTIL=").append(CalendarHelper.formatUntil(dtend)).toString();
            default:
                return rr;
        }
    }

}
