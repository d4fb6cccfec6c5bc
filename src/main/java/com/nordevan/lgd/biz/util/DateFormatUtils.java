/*
 * Date helpers that extend the common DateUtils. isSameDay compares the date part of two date-time
 * strings. formatNewsDate parses a string and formatTimestampDate takes a millisecond timestamp;
 * both format as MM月dd日 and tag the result 今天, 昨天 or 前天 using the same midnight-based windows.
 * toShortDate drops the year for dates in the current year.
 */
package com.nordevan.lgd.biz.util;

import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.common.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtils extends DateUtils {

    /**
     * 是否是同一天
     */
    public static boolean isSameDay(String currentDate, String compareDate) {
        try {
            // split(" ")[0] keeps the text before the first space, or the whole string if there is
            // no space. A date-only value therefore matches a date-time on the same day. A null
            // argument throws inside the try and yields false.
            String currentDate1 = currentDate.split(" ")[0];
            String compareDate1 = compareDate.split(" ")[0];
            return currentDate1.equals(compareDate1);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 格式化为 MM月dd日，并标注今天、昨天、前天
     */
    public static String formatNewsDate(String date) {
        // Only null is screened here. An empty or unparseable string goes straight to
        // parseDateTime.
        if (date == null) return "";
        long timestamp = com.nordevan.lgd.support.util.DateUtils.parseDateTime(date);
        long currentTime = System.currentTimeMillis();
        String dateFormat = "MM月dd日";
        // The today window reaches back to midnight. Yesterday adds 24 h and the day before adds
        // 48 h. At 10:00, a timestamp 30 h old gets " 昨天 ". A
        // future timestamp gives a negative gap and counts as today.
        if ((currentTime - timestamp) < NewsAdapter.sinceMidnight()) {// 今天
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat) + " 今天 ";
        } else if ((currentTime - timestamp) < NewsAdapter.sinceMidnight() + 24L * 60 * 60 * 1000) {// 昨天
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat) + " 昨天 ";
        } else if ((currentTime - timestamp) < NewsAdapter.sinceMidnight() + (24 + 24) * 60 * 60 * 1000L) {// 前天
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat) + " 前天 ";
        } else {
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat);
        }
    }
    
    /**
     * 时间戳格式化为 MM月dd日，并标注今天、昨天、前天
     */
    public static String formatTimestampDate(long timestamp) {
        // Uses the same thresholds as formatNewsDate, for callers that already hold a timestamp.
        long currentTime = System.currentTimeMillis();
        String dateFormat = "MM月dd日";
        if ((currentTime - timestamp) < NewsAdapter.sinceMidnight()) {// 今天
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat) + " 今天 ";
        } else if ((currentTime - timestamp) < NewsAdapter.sinceMidnight() + 24L * 60 * 60 * 1000) {// 昨天
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat) + " 昨天 ";
        } else if ((currentTime - timestamp) < NewsAdapter.sinceMidnight() + (24 + 24) * 60 * 60 * 1000L) {// 前天
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat) + " 前天 ";
        } else {
            return com.nordevan.lgd.support.util.DateUtils.formatTime(timestamp, dateFormat);
        }
    }
    
    /**
     * 今年的日期转成 MM-dd，其他年份转成 yyyy-MM-dd
     */
    public static String toShortDate(String date) {
        // formatInGmt8 is inherited from DateUtils. When it returns null the result is "".
        String dateStr = formatInGmt8(date);
        if(dateStr==null){
            return "";
        }

        // The parse pattern means dateStr must be "yyyy-MM-dd HH:mm:ss". New SimpleDateFormat
        // instances are made on every call because the class is not thread-safe.
        SimpleDateFormat ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
            SimpleDateFormat format ;
            // The text before the first '-' is compared with the current year as a string. When
            // they are equal the output is MM-dd; otherwise it is yyyy-MM-dd.
            if((Calendar.getInstance().get(Calendar.YEAR)+"").equals(dateStr.split("-")[0]))
            {
                format = new SimpleDateFormat("MM-dd");
            }else{
                format = new SimpleDateFormat("yyyy-MM-dd");
            }
            // Only ParseException is caught. It is logged and the method falls through to return
            // "".
            return format.format(ret.parse(dateStr));
        }catch(ParseException e){
            e.printStackTrace();
        }
        return "";
    }

}
