/*
 * A NestedScrollView that reports each scroll position change to one optional listener, and can be
 * told to take every touch for itself. setOnScrollListener replaces the listener rather than
 * adding one, and the intercept flag holds until it is set again.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedScrollViewEx extends NestedScrollView {

    private OnScrollListener2 scrollListener;

    private boolean intercepting;

    public void setOnScrollListener(OnScrollListener2 callback) {
        this.scrollListener = callback;
    }

    public NestedScrollViewEx(@NonNull Context context) {
        super(context);
    }

    public NestedScrollViewEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewEx(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Runs after the base class has updated its state, with the new and old offsets in
            // pixels.
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setIntercept(boolean intercept) {
        intercepting = intercept;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            // While the flag is set, children get no new touch streams, and a stream a child
            // already holds is taken over at its next event.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollListener2 {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
