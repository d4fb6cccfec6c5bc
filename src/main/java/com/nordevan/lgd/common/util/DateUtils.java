package com.nordevan.lgd.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the screens show them: server times are China time (GMT+8); epoch values may come in
 * seconds or milliseconds.
 */
public class DateUtils {

    public static final TimeZone GMT8 = com.nordevan.lgd.support.util.DateUtils.GMT8;
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Epoch seconds become milliseconds; values already in milliseconds stay. */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String format(long millis, String pattern, TimeZone zone) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(zone);
        return sdf.format(new Date(millis));
    }

    public static String formatDate(long timestamp) {
        return com.nordevan.lgd.support.util.DateUtils.formatDate(toMillis(timestamp));
    }

    public static String today() {
        return com.nordevan.lgd.support.util.DateUtils.today();
    }

    public static boolean isToday(long timestamp) {
        return com.nordevan.lgd.support.util.DateUtils.isToday(toMillis(timestamp));
    }

    public static boolean isThisYear(long timestamp) {
        return com.nordevan.lgd.support.util.DateUtils.isThisYear(toMillis(timestamp));
    }

    /** "yyyy-MM-dd HH:mm" of a time (the flash card splits it into year/month, day and time). */
    public static String formatDateMinute(long time) {
        return format(toMillis(time), "yyyy-MM-dd HH:mm", GMT8);
    }

    /** "HH:mm" of a time. */
    public static String formatHourMinute(long time) {
        return format(toMillis(time), "HH:mm", GMT8);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time. */
    public static String formatTimestamp(long time) {
        return format(toMillis(time), DATE_TIME, GMT8);
    }

    public static String formatWithPattern(long time, String pattern) {
        return format(toMillis(time), pattern, GMT8);
    }

    /** Now, as "MM-dd HH:mm:ss". */
    public static String currentMonthDayTime() {
        return format(System.currentTimeMillis(), "MM-dd HH:mm:ss", GMT8);
    }

    /** This time tomorrow, as "yyyy-MM-dd HH:mm". */
    public static String tomorrowDateTime() {
        return format(System.currentTimeMillis() + 24L * 3600 * 1000, "yyyy-MM-dd HH:mm", GMT8);
    }

    /** The Chinese name of a Calendar.DAY_OF_WEEK value (1 = Sunday). */
    public static String weekdayName(int dayOfWeek) {
        return WEEKDAYS[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    /** A GMT+8 "yyyy-MM-dd HH:mm:ss" time in epoch milliseconds; 0 when it doesn't parse. */
    public static long parseToMillis(String dateTime) {
        Date d = parseServerTime(dateTime);
        return d == null ? 0 : d.getTime();
    }

    /** The date part ("yyyy-MM-dd") of a date-time text. */
    public static String toDateString(String dateTime) {
        if (dateTime == null) return "";
        Date d = parseServerTime(dateTime);
        return d == null ? dateTime : format(d.getTime(), "yyyy-MM-dd", GMT8);
    }

    /**
     * A server time as GMT+8 "yyyy-MM-dd HH:mm:ss". ISO-8601 times ("2020-01-02T03:04:05Z",
     * "...+08:00") are converted; a text already in that form stays; other text is returned as is.
     */
    public static String formatInGmt8(String dateTime) {
        if (dateTime == null) return "";
        Date d = parseServerTime(dateTime);
        return d == null ? dateTime : format(d.getTime(), DATE_TIME, GMT8);
    }

    /** A GMT+8 (or ISO-8601) time as "MM-dd HH:mm". */
    public static String formatTime(String dateTime) {
        Date d = parseServerTime(dateTime);
        return d == null ? (dateTime == null ? "" : dateTime) : format(d.getTime(), "MM-dd HH:mm", GMT8);
    }

    /** How long ago a GMT+8 (or ISO-8601) time was: 刚刚, N分钟前, N小时前, then the date. */
    public static String relativeTimeGmt8(String dateTime) {
        Date d = parseServerTime(dateTime);
        return d == null ? (dateTime == null ? "" : dateTime) : relative(d.getTime());
    }

    /** How long ago an epoch time (seconds or milliseconds) was. */
    public static String relativeTimeFromEpoch(long time) {
        return relative(toMillis(time));
    }

    /** The same for an epoch time sent as text; an empty or unreadable one counts as 0. */
    public static String relativeTimeFromEpoch(String time) {
        return relativeTimeFromEpoch(org.apache.commons.lang3.math.NumberUtils.toLong(time));
    }

    private static String relative(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) return "刚刚";
        if (diff < 3600 * 1000L) return diff / (60 * 1000L) + "分钟前";
        if (diff < 24 * 3600 * 1000L) return diff / (3600 * 1000L) + "小时前";
        if (format(millis, "yyyy", GMT8).equals(format(System.currentTimeMillis(), "yyyy", GMT8))) {
            return format(millis, "MM-dd HH:mm", GMT8);
        }
        return format(millis, "yyyy-MM-dd", GMT8);
    }

    static Date parseServerTime(String text) {
        if (text == null || text.isEmpty()) return null;
        String[] patterns = text.indexOf('T') > 0
                ? new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"}
                : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.US);
            sdf.setTimeZone(GMT8);
            sdf.setLenient(false);
            try {
                return sdf.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
