/* Stand-in for com.belvetix.superlayout.SuperImageView (not served): a AppCompatImageView that draws SuperHelper's fill and stroke. */
package com.belvetix.superlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

import com.belvetix.superlayout.helper.SuperHelper;

public class SuperImageView extends AppCompatImageView {
    private final SuperHelper mHelper;

    public SuperImageView(Context context) {
        this(context, null);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new SuperHelper(this, attrs);
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
