/* Stand-in for com.belvetix.superlayout.SuperTextView (not served): a AppCompatTextView that draws SuperHelper's fill and stroke. */
package com.belvetix.superlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatTextView;

import com.belvetix.superlayout.helper.SuperHelper;

public class SuperTextView extends AppCompatTextView {
    private final SuperHelper mHelper;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SuperHelper(this, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
