/*
 * Turns a date-time string into a Chinese relative-time label by its age: just now, minutes,
 * hours, yesterday with time, month-day this year, or the full date.
 */
package com.nordevan.lgd.vsplay.cache;

import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.support.util.DateUtils;

public class TimeFormatUtils {

    private static final String TAG = "f";


    /**
     * format as relative-time such
     * just now ,12 minutes ago,1 hour ago, 10 hours ago , yesterday 12:00 ,04-01 22:12, 2017-04-01 23:04
     */
    public static String formatRelativeTime(String dateTime) {
        long today = System.currentTimeMillis();
        long publishTime = DateUtils.parseDateTime(dateTime);
        long delta = today - publishTime;

        // A publish time in the future gives a negative delta and also lands here.
        if (delta < 60000L) {
            return "刚刚";
        }
        if (delta < 3600000L) {
            // Whole minutes truncate: a delta of 90000 ms gives 1.
            long m = delta / 60000L;
            return m + "分钟前";
        }
        // Hours are shown only while delta is below NewsAdapter.sinceMidnight(). For example, 2.5
        // hours gives 2 because of integer division.
        if (delta < NewsAdapter.sinceMidnight()) {
            long h = delta / 3600000L;
            return h + "小时前";
        }
        // The yesterday band is the same bound extended by 24 hours. Older times fall through to a
        // date format.
        if (delta < 24 * 3600000L + NewsAdapter.sinceMidnight()) {
            return "昨天 " + DateUtils.convertDateFormat(dateTime,
                    "HH:mm");
        }
        if (DateUtils.isThisYear(publishTime)) {
            return DateUtils.convertDateFormat(dateTime, "MM-dd HH:mm");
        }
        return DateUtils.convertDateFormat(dateTime, "yyyy-MM-dd HH:mm");
    }

}
