package com.nordevan.lgd.quan.compress;

import com.nordevan.lgd.quan.bean.ContentUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the web addresses in a post's text: splits the text into plain parts and address parts, in
 * order, so a screen can show each address as a link.
 */
public class UrlExtractor {
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+",
            Pattern.CASE_INSENSITIVE);

    /** The text's parts, plain and address, in order; an empty list for null text. */
    public static List<ContentUrl> extractUrls(String text) {
        List<ContentUrl> parts = new ArrayList<>();
        if (text == null) {
            return parts;
        }
        Matcher matcher = URL.matcher(text);
        int last = 0;
        while (matcher.find()) {
            if (matcher.start() > last) {
                parts.add(new ContentUrl(false, text.substring(last, matcher.start())));
            }
            parts.add(new ContentUrl(true, matcher.group()));
            last = matcher.end();
        }
        if (last < text.length()) {
            parts.add(new ContentUrl(false, text.substring(last)));
        }
        return parts;
    }

    /** Whether the whole text is one web address. */
    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text).matches();
    }
}
