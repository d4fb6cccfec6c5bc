package com.nordevan.lgd.vsplay.cache;

import com.nordevan.lgd.support.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

        if (delta < 60000L) {
            return "刚刚";
        }
        if (delta < 3600000L) {
            long m = delta / 60000L;
            return m + "分钟前";
        }
        if (delta < getCurrentHour() * 3600000) {
            long h = delta / 3600000L;
            return h + "小时前";
        }
        if (delta < (24 + getCurrentHour()) * 3600000) {
            return "昨天 " + DateUtils.convertDateFormat(dateTime,
                    "HH:mm");
        }
        if (DateUtils.isThisYear(publishTime)) {
            return DateUtils.convertDateFormat(dateTime, "MM-dd HH:mm");
        }
        return DateUtils.convertDateFormat(dateTime, "yyyy-MM-dd HH:mm");
    }

    private static int getCurrentHour(){
        String pattern  = "HH";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String format = sdf.format(new Date());

        int hour = Integer.parseInt(format);
        return hour;
    }

}
