/*
 * Null-tolerant emptiness and blankness checks on character sequences; emptiness is delegated to
 * Android's TextUtils, and blank means null or nothing left after trim.
 */
package com.nordevan.lgd.support.util;

import android.text.TextUtils;
import android.widget.TextView;

public class TextCheckUtils {
    private TextCheckUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return TextUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        // trim removes every character up to and including the space, so control characters alone
        // also count as blank.
        return cs == null || isEmpty(cs.toString().trim());
    }

    public static boolean isTextViewBlank(TextView textView) {
        return isBlank(textView.getText());
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }
}
