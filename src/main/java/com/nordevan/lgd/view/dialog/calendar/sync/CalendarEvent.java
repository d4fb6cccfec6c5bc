/*
 * Plain data holder for one calendar reminder. The constructor fixes the item, text, times,
 * reminder and recurrence rule, and the provider's event id is filled in later through setEventId.
 * Identity rests on eventId, startTime and itemId, so two copies of the same written event compare
 * equal, and list operations such as remove can match them.
 */
package com.nordevan.lgd.view.dialog.calendar.sync;

/**
 * A reminder written to the system calendar for one item of the app (itemId). eventId is the
 * calendar provider's id, set once the event is written. reminderMinutes -2 means no reminder.
 */
public class CalendarEvent {

    private String itemId;
    private String title;
    private String description;
    private String location;
    private long startTime;
    private long endTime;
    private int reminderMinutes;
    private String rrule;
    private String originalId;
    private String organizer;
    private String sourceName;
    /**
     * Stays 0 until setEventId is called, so events not yet written share this value and differ
     * only by start time and item.
     */
    private long eventId;

    public CalendarEvent(String itemId, String title, String description, String location, long startTime,
                         long endTime, int reminderMinutes, String rrule) {
        this.itemId = itemId;
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reminderMinutes = reminderMinutes;
        this.rrule = rrule;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    public String getRrule() {
        return rrule;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarEvent)) {
            return false;
        }
        CalendarEvent other = (CalendarEvent) o;
        // Compares itemId null-safely. Title, end time, reminder and rule play no part, so an
        // edited copy with the same ids and start still matches.
        return eventId == other.eventId && startTime == other.startTime
                && (itemId == null ? other.itemId == null : itemId.equals(other.itemId));
    }

    @Override
    public int hashCode() {
        // Mixes only eventId and startTime, both of which equals also compares, so equal objects
        // hash alike. Each long is folded to an int by XOR of its high and low halves, e.g.
        // eventId 5 gives 5, which is multiplied by 31 before the start time's fold is added.
        return (int) (eventId ^ (eventId >>> 32)) * 31 + (int) (startTime ^ (startTime >>> 32));
    }
}
