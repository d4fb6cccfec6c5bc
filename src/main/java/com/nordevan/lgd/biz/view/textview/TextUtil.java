package com.nordevan.lgd.biz.view.textview;

/**
 * Text checks of the app's views.
 */
public class TextUtil {

    /** True for null or a text of no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
