package com.nordevan.lgd.biz.util;

/**
 * Cleans text from the server for display: line-break tags become new lines, the common HTML
 * entities are decoded and the ends are trimmed. null gives "".
 */
public class ContentFilter {

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("(?i)<br\\s*/?>", "\n")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&")
                .trim();
    }
}
