/*
 * Text view that forwards taps to its ActionSpans. The two shorter constructors chain to the
 * three-argument one, so every path installs the movement method.
 */
package com.nordevan.lgd.quan.view.actionview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

/**
 * A text view whose ActionSpans take taps.
 */
public class MultiActionTextView extends AppCompatTextView {

    public MultiActionTextView(Context context) {
        this(context, null);
    }

    public MultiActionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiActionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without LinkMovementMethod, a touch never calls ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
