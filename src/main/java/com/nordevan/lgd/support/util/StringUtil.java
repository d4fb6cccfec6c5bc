/*
 * Tells whether a string has at least one character; null counts as empty.
 */
package com.nordevan.lgd.support.util;

public class StringUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
