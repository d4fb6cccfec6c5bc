package com.nordevan.lgd.view.dialog.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.view.dialog.calendar.sync.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders the app has written to the system calendar, kept as JSON in shared preferences so
 * that lists can show which items already have one.
 */
public class CalendarEventStore {

    private static final String PREFS = "calendar_event_store";
    private static final String KEY = "events";

    public static synchronized List<CalendarEvent> getEvents() {
        String json = prefs().getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<CalendarEvent> events = new Gson().fromJson(json, new TypeToken<List<CalendarEvent>>() {
        }.getType());
        return events == null ? new ArrayList<CalendarEvent>() : events;
    }

    public static synchronized void saveEvent(CalendarEvent event) {
        List<CalendarEvent> events = getEvents();
        events.add(event);
        write(events);
    }

    /** Removes and returns the event with the calendar event id, or null when none has it. */
    public static synchronized CalendarEvent takeEvent(String eventId) {
        List<CalendarEvent> events = getEvents();
        for (CalendarEvent event : events) {
            if (String.valueOf(event.getEventId()).equals(eventId)) {
                events.remove(event);
                write(events);
                return event;
            }
        }
        return null;
    }

    /** True when a reminder is stored for the item. */
    public static synchronized boolean hasEvent(String itemId) {
        for (CalendarEvent event : getEvents()) {
            if (itemId != null && itemId.equals(event.getItemId())) {
                return true;
            }
        }
        return false;
    }

    private static void write(List<CalendarEvent> events) {
        prefs().edit().putString(KEY, new Gson().toJson(events)).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
