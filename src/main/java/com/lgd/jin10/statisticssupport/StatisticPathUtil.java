package com.lgd.jin10.statisticssupport;

/** The event path of a page (StatisticsSupport.buildPath) under the name the FM pages use. */
public class StatisticPathUtil {

    public static String format(String path, String sub) {
        return StatisticsSupport.buildPath(path, sub);
    }
}
