/*
 * Saves one CalendarEvent with item id 3021 and calendar event id 17, after AppContext is
 * initialised. The event is then looked up by item id and taken back by its event id, passed as a
 * string. Taking an id never saved returns null and leaves the saved event in place. Taking "17"
 * returns the event with its item id and start time, and clears the mark on item 3021.
 */
package com.nordevan.lgd.view.dialog.util;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.view.dialog.calendar.sync.CalendarEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The reminders the app wrote to the calendar: found by item, taken back by calendar event id. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventStoreTest {

    @Test
    public void aSavedReminderMarksItsItemUntilItIsTakenBack() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        CalendarEvent event = new CalendarEvent("3021", "美国CPI年率", "", null, 1_700_000_000_000L, 1_700_000_060_000L, 0, null);
        // The store keys take-back on this event id, which becomes the string "17" in takeEvent.
        event.setEventId(17);
        CalendarEventStore.saveEvent(event);

        assertTrue(CalendarEventStore.hasEvent("3021"));
        assertFalse(CalendarEventStore.hasEvent("3022"));
        // The count of 1 counts on the store holding nothing before this save.
        assertEquals(1, CalendarEventStore.getEvents().size());
        assertNull(CalendarEventStore.takeEvent("18"));

        CalendarEvent taken = CalendarEventStore.takeEvent("17");
        assertEquals("3021", taken.getItemId());
        // getStartTime must return the first of the two long values given to the constructor.
        assertEquals(1_700_000_000_000L, taken.getStartTime());
        assertFalse(CalendarEventStore.hasEvent("3021"));
    }
}
