/*
 * Fixes the default time zone to Asia/Shanghai, restoring it in finally, and formats one instant:
 * 02:30 local time on 1 March 2024.
 */
package com.nordevan.lgd.view.dialog.calendar;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The date parts the calendar writer puts into a recurrence rule. */
public class CalendarHelperTest {

    @Test
    public void untilIsUtcAndWeekdayAndMonthDayComeFromTheLocalDate() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2024, Calendar.MARCH, 1, 2, 30, 0);
            long millis = c.getTimeInMillis();

            // Shanghai is UTC+8, so 02:30 on 1 March is 18:30 on 29 February in UTC. Weekday FR
            // and month day 1 come from the local date.
            assertEquals("20240229T183000Z", CalendarHelper.formatUntil(millis));
            assertEquals("FR", CalendarHelper.formatWeekday(millis));
            assertEquals("1", CalendarHelper.formatMonthDay(millis));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
