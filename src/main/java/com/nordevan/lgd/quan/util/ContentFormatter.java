package com.nordevan.lgd.quan.util;

import android.text.Html;

/**
 * Turns a post's marked-up text (tags, entities) into the plain text a list row shows.
 */
public class ContentFormatter {

    public static String format(String content) {
        if (content == null) {
            return null;
        }
        return Html.fromHtml(content).toString().trim();
    }
}
