/*
 * Checks DateUtils against fixed strings and against the current clock; only static methods are
 * called, so the class runs without the Robolectric runner.
 */
package com.nordevan.lgd.common.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Server times are China time: ISO times are converted, epoch values may be seconds or milliseconds. */
public class DateUtilsTest {

    @Test
    public void convertsServerTimesToChinaTime() {
        // A time ending in Z is UTC, so 09:30 plus eight hours gives 17:30; a plain date-time is
        // kept as given, and text that does not parse comes back unchanged.
        assertEquals("2026-12-16 17:30:00", DateUtils.formatInGmt8("2026-12-16T09:30:00.000Z"));
        assertEquals("2026-12-16 09:30:00", DateUtils.formatInGmt8("2026-12-16 09:30:00"));
        assertEquals("not a date", DateUtils.formatInGmt8("not a date"));
        assertEquals("2026-12-16", DateUtils.toDateString("2026-12-16 09:30:00"));
    }

    @Test
    public void epochSecondsAndMillisecondsGiveTheSameTime() {
        // parseToMillis gives milliseconds, and dividing by 1000 gives seconds; both forms must
        // format to the same minute.
        long seconds = DateUtils.parseToMillis("2026-12-16 09:30:00") / 1000;
        assertEquals("2026-12-16 09:30", DateUtils.formatDateMinute(seconds));
        assertEquals("2026-12-16 09:30", DateUtils.formatDateMinute(seconds * 1000));
        assertEquals("09:30", DateUtils.formatHourMinute(seconds));
    }

    @Test
    public void relativeTimesCountFromNow() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.relativeTimeFromEpoch(now / 1000));
        assertEquals("5分钟前", DateUtils.relativeTimeFromEpoch(now - 5 * 60 * 1000L));
        // The extra second puts the gap just past the three-hour mark rather than exactly on it.
        assertEquals("3小时前", DateUtils.relativeTimeFromEpoch(now - 3 * 3600 * 1000L - 1000));
        // Weekday numbers run from 1 for Sunday to 7 for Saturday.
        assertEquals("周日", DateUtils.weekdayName(1));
        assertEquals("周六", DateUtils.weekdayName(7));
    }
}
