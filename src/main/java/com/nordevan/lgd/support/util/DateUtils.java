/*
 * Date helpers that build a fresh SimpleDateFormat in the default locale on each call. Parsing and
 * reformatting read input as GMT+8, while formatting, the today/yesterday/tomorrow helpers and the
 * is* checks use the device's default time zone. Failures do not throw: reformatDate yields a
 * fixed fallback text and parseWithFormat yields 0.
 */
package com.nordevan.lgd.support.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>描述：日期时间处理</p>
 */

public class DateUtils {

    public static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8:00");

    private DateUtils() {
    }

    public static String formatDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    public static String formatTime(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    public static String convertDateFormat(String time, String newFormat){
        return reformatDate(time, "yyyy-MM-dd HH:mm:ss", newFormat);
    }


    public static String reformatDate(String time, String oldFormat, String newFormat){
        // Returned as is if parsing or formatting throws, for example when time does not match
        // oldFormat.
        String result = "未知时间";
        try {
            SimpleDateFormat format = new SimpleDateFormat(oldFormat, Locale.getDefault());
            format.setTimeZone(GMT8);
            Date date = format.parse(time);
            // The output formatter keeps the default zone, so the text shifts from GMT+8 to device
            // time; on a UTC device an input of 08:00:00 comes out as 00:00:00.
            SimpleDateFormat sdf = new SimpleDateFormat(newFormat, Locale.getDefault());
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseDateTime(String date) {
        return parseWithFormat(date,"yyyy-MM-dd HH:mm:ss");
    }

    public static long parseWithFormat(String dateTime, String format) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            dateFormat.setTimeZone(GMT8);
            return dateFormat.parse(dateTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 on failure, which parseDate turns into the epoch instant.
        return 0;
    }

    public static Date parseDate(String date) {
        return new Date(parseDateTime(date));
    }

    public static String today() {
        return formatNow("yyyy-MM-dd");
    }

    public static String formatNow(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String yesterday() {
        return formatYesterday("yyyy-MM-dd");
    }

    public static String formatYesterday(String format) {
        return formatDayOffset(1, format);
    }

    public static String formatTomorrow(String format) {
        return formatDayOffset(-1, format);
    }

    /**
     * offset counts days back. formatYesterday passes 1, so the calendar moves by -1 day;
     * formatTomorrow passes -1, so it moves by +1 day. The time is then cleared to midnight, which
     * only matters for formats with time fields.
     */
    private static String formatDayOffset(int offset, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        //将小时至0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        //将分钟至0
        calendar.set(Calendar.MINUTE, 0);
        //将秒至0
        calendar.set(Calendar.SECOND, 0);
        //将毫秒至0
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    public static boolean isToday(long timestamp) {
        // Compares day strings in the default zone, so any time on the same local day matches.
        return today().equals(formatDate(timestamp));
    }

    public static boolean isYesterday(long timestamp) {
        return yesterday().equals(formatDate(timestamp));
    }

    public static boolean isThisYear(long timestamp) {
        return formatNow("yyyy").equals(formatTime(timestamp, "yyyy"));
    }

    public static long timezoneOffset(){
        // GMT+8's raw offset minus the device's, in milliseconds, ignoring daylight saving; a UTC
        // device gets 28,800,000 and a GMT+9 device gets -3,600,000.
        return GMT8.getRawOffset() - TimeZone.getDefault().getRawOffset();
    }
}
