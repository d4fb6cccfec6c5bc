/*
 * Stand-in for com.mcxtzhang.swipemenulib.SwipeMenuLayout (not served): a list item whose first child is
 * the content and whose other children are menu buttons laid out to its right. Dragging left reveals the
 * menu; letting go past half of it opens it, else it closes. One menu is open at a time: getViewCache()
 * gives the open one.
 */
package com.mcxtzhang.swipemenulib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeMenuLayout extends ViewGroup {
    private static SwipeMenuLayout sViewCache;

    private final int mTouchSlop;
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to ViewGroup; the library also reads its own swipe options from them, such
     * as turning swiping off or swiping from the other side, which this stub ignores, so the menu
     * always opens by dragging left.
     */
    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return sViewCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                mDragging = false;
                if (sViewCache != null && sViewCache != this) sViewCache.smoothClose();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - mDownX) > mTouchSlop) mDragging = true;
                break;
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = mLastX - ev.getRawX();
                mLastX = ev.getRawX();
                scrollTo((int) Math.max(0, Math.min(mMenuWidth, getScrollX() + dx)), 0);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the release position decides here; the library also opens or closes the
                // menu on a fast fling, judged by its speed.
                if (getScrollX() > mMenuWidth / 2) smoothExpand();
                else smoothClose();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void smoothExpand() {
        sViewCache = this;
        animateTo(mMenuWidth);
    }

    public void smoothClose() {
        if (sViewCache == this) sViewCache = null;
        animateTo(0);
    }

    private void animateTo(int scrollX) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(getScrollX(), scrollX).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sViewCache == this) {
            scrollTo(0, 0);
            sViewCache = null;
        }
        super.onDetachedFromWindow();
    }
}
