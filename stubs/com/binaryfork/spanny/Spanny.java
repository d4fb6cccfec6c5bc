/* Stand-in for com.binaryfork.spanny.Spanny (not served): a SpannableStringBuilder that appends text with spans on it. */
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {
    public Spanny(CharSequence text, Object... spans) {
        append(text, spans);
    }

    public Spanny append(CharSequence text, Object... spans) {
        int start = length();
        super.append(text);
        for (Object span : spans) setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
