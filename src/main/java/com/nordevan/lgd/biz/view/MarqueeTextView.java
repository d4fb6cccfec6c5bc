/*
 * A TextView whose marquee scrolling is switched by a flag: it reports itself as focused, and
 * passes window focus on, exactly when the flag is set, because TextView only scrolls marquee text
 * it believes is focused or selected.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    private boolean marqueeEnabled = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarqueeEnable(boolean able) {
        if(marqueeEnabled!=able) {
            marqueeEnabled = able;
            if(able) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Passing the flag through the window-focus callback makes TextView start or stop the
            // marquee at once, without waiting for a real focus change.
            onWindowFocusChanged(able);
        }
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        // Real focus changes reach the base class with the flag's value instead of the actual
        // focus state.
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(marqueeEnabled);
    }
}
