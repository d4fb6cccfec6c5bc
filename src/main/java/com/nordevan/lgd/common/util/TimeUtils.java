package com.nordevan.lgd.common.util;

import java.util.Date;

/** Date conversions of the calendar screens; the same GMT+8 rules as DateUtils. */
public class TimeUtils {

    public static String formatInGmt8(String dateTime) {
        return DateUtils.formatInGmt8(dateTime);
    }

    /** A "yyyy-MM-dd" (or date-time) text as a Date; now when it doesn't parse. */
    public static Date parseDate(String date) {
        Date d = DateUtils.parseServerTime(date);
        return d == null ? new Date() : d;
    }
}
