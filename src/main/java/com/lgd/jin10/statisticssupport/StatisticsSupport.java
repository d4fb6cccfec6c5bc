package com.lgd.jin10.statisticssupport;

/**
 * Builds the strings the statistics events carry from a page's statistics path, the "/"-joined
 * names of the pages a user went through (BaseActivity.getStatisticPath): the path of an event
 * (path, then "|" and a sub key when there is one), the page name (the last segment), the filter
 * key and the referer.
 */
public class StatisticsSupport {

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** path, or path + "|" + sub when sub isn't empty. */
    public static String buildPath(String path, String sub) {
        path = nonNull(path);
        return sub == null || sub.isEmpty() ? path : path + "|" + sub;
    }

    public static String getPagePath(String path, String sub) {
        return buildPath(path, sub);
    }

    public static String getStatisticsKey(String pageKey, String subKey) {
        return buildPath(pageKey, subKey);
    }

    /** The last "/" segment of a path: the page itself. */
    public static String getPageName(String path) {
        path = nonNull(path);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The filter key of a page: its whole path. */
    public static String toPageKey(String path) {
        return nonNull(path);
    }

    /** The referer an event names: the path of the page it came from. */
    public static String buildReferer(String path) {
        return nonNull(path);
    }

    public static String formatObject(String operateObject) {
        return nonNull(operateObject);
    }
}
