/*
 * A NestedScrollView that claims every touch stream for itself, so its children receive no touch
 * events and all gestures drive its own scrolling.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollExView extends NestedScrollView {
    public NestedScrollExView(@NonNull Context context) {
        super(context);
    }

    public NestedScrollExView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollExView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true even for ACTION_DOWN means no child ever becomes the touch target.
        return true;
    }

}
