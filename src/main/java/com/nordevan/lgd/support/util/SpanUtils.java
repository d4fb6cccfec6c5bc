package com.nordevan.lgd.support.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds styled text piece by piece: append a piece, then style it (the style calls apply to the
 * piece appended last), then build.
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    /** Adds a piece of text; the style calls after it apply to it. */
    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    /** Sets the last piece's text size, in pixels. */
    public SpanUtils setTextSize(int px) {
        builder.setSpan(new AbsoluteSizeSpan(px), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
