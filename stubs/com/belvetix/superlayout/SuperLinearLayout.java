/* Stand-in for com.belvetix.superlayout.SuperLinearLayout (not served): a LinearLayout that draws SuperHelper's fill and stroke. */
package com.belvetix.superlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvetix.superlayout.helper.SuperHelper;

public class SuperLinearLayout extends LinearLayout {
    private final SuperHelper mHelper;

    public SuperLinearLayout(Context context) {
        this(context, null);
    }

    public SuperLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SuperHelper(this, attrs);
    }

    public SuperLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new SuperHelper(this, attrs);
    }

    public SuperHelper getSuperHelper() {
        return mHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHelper.draw(canvas, this);
        super.onDraw(canvas);
    }
}
