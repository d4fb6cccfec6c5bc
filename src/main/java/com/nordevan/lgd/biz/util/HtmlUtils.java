/*
 * Strips anything from a '<' up to the next '>' in the text. A null input is returned unchanged.
 */
package com.nordevan.lgd.biz.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    public static String stripHtmlTags(String text) {
        if (text != null) {
            try {
                // Case-insensitivity has no effect on this pattern, because it contains no
                // letters.
                Pattern tag = Pattern.compile("<[^>]*>", Pattern.CASE_INSENSITIVE);
                Matcher matcher = tag.matcher(text);
                text = matcher.replaceAll("");
                return text;
            } catch (Exception e) {
                e.printStackTrace();
                return text;
            }

        } else {
            return text;
        }


    }
}
