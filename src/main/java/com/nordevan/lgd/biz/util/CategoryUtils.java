package com.nordevan.lgd.biz.util;

import java.util.List;

/**
 * Turns a column's category ids into the comma-separated form the news API takes.
 */
public class CategoryUtils {

    /**
     * [12, 34] gives "12,34"; null or empty gives "".
     */
    public static String joinIds(List<?> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Object id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    public static String toIdString(List<?> ids) {
        return joinIds(ids);
    }

    public static String toCategoryId(List<?> ids) {
        return joinIds(ids);
    }
}
