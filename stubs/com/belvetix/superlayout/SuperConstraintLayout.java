/* Stand-in for com.belvetix.superlayout.SuperConstraintLayout (not served): a ConstraintLayout that draws SuperHelper's fill and stroke. */
package com.belvetix.superlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.support.constraint.ConstraintLayout;

import com.belvetix.superlayout.helper.SuperHelper;

public class SuperConstraintLayout extends ConstraintLayout {
    private final SuperHelper mHelper;

    public SuperConstraintLayout(Context context) {
        this(context, null);
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SuperHelper(this, attrs);
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
