/* Stand-in for com.belvetix.superlayout.SuperRelativeLayout (not served): a RelativeLayout that draws SuperHelper's fill and stroke. */
package com.belvetix.superlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belvetix.superlayout.helper.SuperHelper;

public class SuperRelativeLayout extends RelativeLayout {
    private final SuperHelper mHelper;

    public SuperRelativeLayout(Context context) {
        this(context, null);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SuperHelper(this, attrs);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
