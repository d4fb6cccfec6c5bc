/*
 * Works out how many whole hours the silent push window lasts from start and end times stored in
 * preferences as "HH:mm" strings, defaulting to 01:00 and 07:00. It also holds the call that turns
 * on the stored silent-mode flag.
 */
package com.nordevan.lgd.biz.setting.silent;

import android.content.Context;

import com.nordevan.lgd.common.util.SpHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SilentTimeUtil {
    
    public static int getSilentHours(){
        String timeStart = SpHelper.getInstance().getString("push_time_start", "01:00");
        String timeEnd = SpHelper.getInstance().getString("push_time_end", "07:00");
        // Both times are parsed onto the same base day, so comparing them tells whether the window
        // crosses midnight.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        try {
            Date start = df.parse(timeStart);
            Date end = df.parse(timeEnd);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);
            // 结束的时间是第二天
            if (start.getTime() > end.getTime()) {
                endCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Integer division truncates to whole hours: the defaults give 6, while 22:30 to 07:00
            // rolls the end a day forward and gives 8.5 hours, returned as 8.
            long diff = (endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (60 * 60 * 1000);
            return (int) diff;
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as a stored value not in "HH:mm" form, yields 0 hours.
            return 0;
        }
    }

    /**
     * 开启静默模式
     */
    public static void enableSilentMode(Context context) {
        // The flag is stored before anything else is read, so it stays set even if the later steps
        // throw.
        SpHelper.getInstance().putBoolean("push_silent_state", true);
        try {
            String timeStart = SpHelper.getInstance().getString("push_time_start", "01:00");
            String timeEnd = SpHelper.getInstance().getString("push_time_end", "07:00");
            String[] startSplits = timeStart.split(":");
            String[] endSplits = timeEnd.split(":");
        } catch (Exception e) {
    
        }
    }
}
