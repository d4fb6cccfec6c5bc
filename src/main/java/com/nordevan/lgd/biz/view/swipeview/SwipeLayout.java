package com.nordevan.lgd.biz.view.swipeview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides left to show what lies under it. The last child is the surface, the first the
 * bottom view (e.g. a delete button) that shows at the right edge as the surface slides away; while
 * the row is closed the bottom view is hidden, so a tap on the surface never reaches it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        /** The bottom view stays in place and is uncovered. */
        LayDown,
        /** The bottom view is pulled in with the surface. */
        PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private int offset;
    private Status lastStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                offset = left;
                layoutBottom();
                dispatchStatus();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -offset > getDragDistance() / 2);
                dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, 0);
                invalidate();
            }
        });
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        return offset == -getDragDistance() ? Status.Open : Status.Middle;
    }

    public void open() {
        moveTo(-getDragDistance());
    }

    public void close() {
        moveTo(0);
    }

    private void moveTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(surface, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            offset = left;
            requestLayout();
            dispatchStatus();
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (lastStatus == Status.Close) {
                l.onStartOpen(this);
            }
            if (status == Status.Open) {
                l.onOpen(this);
            } else if (status == Status.Close) {
                l.onClose(this);
            }
        }
        lastStatus = status;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        offset = Math.max(-getDragDistance(), offset);
        surface.layout(offset, 0, offset + surface.getMeasuredWidth(), surface.getMeasuredHeight());
        layoutBottom();
    }

    private void layoutBottom() {
        View bottom = getBottomView();
        if (bottom == null) {
            return;
        }
        int w = bottom.getMeasuredWidth();
        int l = showMode == ShowMode.LayDown ? getWidth() - w : getWidth() + offset;
        bottom.layout(l, 0, l + w, bottom.getMeasuredHeight());
        bottom.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // A tap is the row's click; once the surface slides it is no tap.
        MotionEvent e = MotionEvent.obtain(event);
        if (offset != 0 && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            e.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.onTouchEvent(e);
        e.recycle();
        return true;
    }
}
