/*
 * Stand-in for me.imid.swipebacklayout.lib.SwipeBackLayout of the SwipeBackLayout library (not served):
 * wraps an activity's content; dragging it from the left edge slides it right, and letting go past a
 * third of the width (or with a fast fling) finishes the activity.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * No scrim or edge shadow is drawn behind the dragged content in this stub, unlike the library.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * This stub uses a fixed third where the library's threshold can be set and defaults to 0.3.
     */
    private static final float SCROLL_THRESHOLD = 1 / 3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only the left edge is ever tracked in this stub; the library can also take the right and
        // bottom edges.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the activity's content into this layout, which takes its place under the decor view. The
     * content gets the theme's window background, as the window itself is see-through.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (background != 0) content.setBackgroundResource(background);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) return false;
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) return false;
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean leave = xvel > 0 || (xvel == 0 && mContentLeft > getWidth() * SCROLL_THRESHOLD);
            mDragHelper.settleCapturedViewAt(leave ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
