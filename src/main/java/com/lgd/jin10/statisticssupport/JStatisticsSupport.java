package com.lgd.jin10.statisticssupport;

/** The event path of a page (StatisticsSupport.buildPath) under the name the playback page uses. */
public class JStatisticsSupport {

    public static String formatPath(String path, String sub) {
        return StatisticsSupport.buildPath(path, sub);
    }
}
