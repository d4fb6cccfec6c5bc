/*
 * Extends DrawerLayout so that a touch starting on one registered child view locks the drawer open
 * for that gesture, while a touch anywhere else unlocks it. The lock mode is chosen on each
 * ACTION_DOWN in onInterceptTouchEvent, before DrawerLayout's own handling sees the event, and
 * both touch entry points turn an IllegalArgumentException from the superclass into a plain false.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomDrawerLayout extends DrawerLayout {
    /**
     * View whose area locks the drawer; while it is null every touch leaves the drawer unlocked.
     */
    private View childView;

    public CustomDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public CustomDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public View getChildView() {
        return childView;
    }

    public void setChildView(View childView) {
        this.childView = childView;
    }

    /**
     * 判断触摸点是否在view的屏幕范围内
     */
    private boolean isTouchInView(View view, float rx, float ry) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        final float x = rx;
        final float y = ry;
        // Edges count as inside: a view at (100, 200) measuring 50 by 30 covers x 100..150 and y
        // 200..230, so the point (150, 230) returns true.
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    //只锁定一个view的范围，view意外的触摸都会传递下去
                    if (childView != null && isTouchInView(childView, event.getX(), event.getY())) {
                        // Set before super.onInterceptTouchEvent runs, so DrawerLayout already
                        // applies the new mode to this gesture; LOCKED_OPEN keeps a drag that
                        // starts here from closing the drawer.
                        setDrawerLockMode(LOCK_MODE_LOCKED_OPEN);
                    } else {
                        setDrawerLockMode(LOCK_MODE_UNLOCKED);
                    }
                }
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
