/*
 * A draggable container for one float view. It follows the finger, keeps its top edge inside the
 * activity content area and, on release, glides to the left or right screen edge and saves its
 * position. onTouch consumes every event, so it detects a tap by distance and invokes the view's
 * click listener by reflection. FloatMover runs the snap on the main thread; when it finishes, it
 * persists the position through FloatWindowUtil and reports the side to the FloatWindow move
 * listener. After the first layout, the saved position is restored.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

public class FloatView extends FrameLayout implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private final String tag = getClass().getSimpleName();

    /**
     * Captured on press: the view position and the raw pointer position, from which each move
     * computes an absolute target.
     */
    private float viewStartX, viewStartY;
    private float pressRawX, pressRawY;
    /**
     * Set only on press, so the move deltas measure displacement from the press point rather than
     * from the previous event.
     */
    private float prevRawX, prevRawY;
    private float moveDeltaX, moveDeltaY;

    /**
     * 右：悬浮窗与屏幕右边缘的边距
     * 左：悬浮窗与屏幕左边缘的边距
     */
    private int rightMargin = 0;
    private int leftMargin = 0;

    private int gravityStart = Gravity.START | Gravity.BOTTOM;
    private int gravityEnd = Gravity.END | Gravity.BOTTOM;

    /** 屏幕宽度 */
    private int screenWidth;

    /**
     * 当前控件所在位置
     */
    private int lastX;
    private int lastY;
    private FloatMover mover;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once at construction; all side and snap calculations use this value.
        screenWidth = FloatWindowUtil.getScreenWidth(getContext());
        init();
    }

    private void init() {
        mover = new FloatMover();
        setOnTouchListener(this);
        // onGlobalLayout removes this listener again, so the saved position is restored once,
        // after the first layout, when getWidth is known.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewStartX = getX();
                viewStartY = getY();
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                prevRawX = event.getRawX();
                prevRawY = event.getRawY();
                // Stops a running snap so the animation does not fight the new drag.
                mover.cancel();
                break;
            case MotionEvent.ACTION_UP:
                // Example: on a 1080 px screen with a 200 px wide view and rightMargin 16, the
                // centre line is 440. So x 300 snaps to leftMargin, and x 500 snaps to 1080 - 200
                // - 16 = 864.
                float endX = isOnLeftHalf() ? leftMargin : screenWidth - getWidth() - rightMargin;
                mover.animateTo(endX, getY());
                // Tap handling has to happen here because returning true from onTouch keeps the
                // View's own click processing from running.
                performClickIfTap(event);
                if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getMoveListener() != null) {
                    FloatWindow.getInstance().getMoveListener().onSideChanged(isOnLeftHalf());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveDeltaX = event.getRawX() - prevRawX;
                moveDeltaY = event.getRawY() - prevRawY;
                // X is not clamped while dragging; the snap on release brings the view back to an
                // edge.
                setX(viewStartX + event.getRawX() - pressRawX);
                float targetY = viewStartY + event.getRawY() - pressRawY;
                if (targetY <= 0) {
                    targetY = 0;
                }
                Log.i(tag, "onTouch: \n" + getParent() + "\n" + findActivity((View) getParent()));
                // The parent is the activity content view, while this view was built with the
                // application context, so the activity is found through the parent. The content
                // height minus the view's height bounds the top edge.
                float maxY = FloatWindowUtil.getContentView(findActivity((View) getParent())).getHeight() - getHeight();
                if (targetY >= maxY) {
                    targetY = maxY;
                }
                setY(targetY);
                lastX = (int) (getX() + moveDeltaX);
                lastY = (int) (getY() + moveDeltaY);
                // The position callback fires only when the finger has moved in any direction.
                if (moveDeltaX != 0 || moveDeltaY != 0) {
                    if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getMoveListener() != null) {
                        FloatWindow.getInstance().getMoveListener().onPositionChanged((int) getX(), (int) getY(), isOnLeftHalf());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When nothing is saved, loadLocation returns null and the side reported is right (false).
        if (FloatWindow.getInstance().getMoveListener() != null) {
            float[] xy = FloatWindowUtil.loadLocation(this);
            boolean onLeftMargin =false;
            if (xy != null) {
                int centerX = (screenWidth - getWidth()) / 2;
                /* 左边界小于中线 */
                onLeftMargin = xy[0] < centerX;
            }
            FloatWindow.getInstance().getMoveListener().onSideChanged(onLeftMargin);
        }
    }

    private void performClickIfTap(MotionEvent event) {
        // A release within 10 px of the press point on both axes counts as a tap.
        if (Math.abs(event.getRawX() - pressRawX) < 10 && Math.abs(event.getRawY() - pressRawY) < 10) {
            // 通过反射取出已设置的点击监听并触发
            try {
                // mListenerInfo holds the listener given to setOnClickListener. Any lookup
                // failure, including a null holder, is caught, and the tap then does nothing.
                Field mListenerInfoField = View.class.getDeclaredField("mListenerInfo");
                mListenerInfoField.setAccessible(true);
                Object mListenerInfo = mListenerInfoField.get(this);
                Field mOnClickListenerField = mListenerInfo.getClass().getDeclaredField("mOnClickListener");
                mOnClickListenerField.setAccessible(true);
                Object mOnClickListener = mOnClickListenerField.get(mListenerInfo);
                if (mOnClickListener instanceof View.OnClickListener) {
                    ((View.OnClickListener) mOnClickListener).onClick(FloatView.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 控件是否位于屏幕左半区
     * @return true 位于屏幕左半区
     */
    private boolean isOnLeftHalf() {
        // Comparing the left edge with half the free width is the same as testing whether the
        // view's centre lies left of the screen centre.
        int centerX = (screenWidth - getWidth()) / 2;
        return getX() < centerX;
    }

    private Activity findActivity(View v) {
        if (v != null) {
            Context context = v.getContext();
            // Unwraps ContextWrapper layers until an Activity appears; it returns null if the
            // chain ends without one.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    @Override
    public void onGlobalLayout() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        FloatWindowUtil.restoreLocation(this);
    }

    private class FloatMover implements Runnable {

        private Handler handler;
        private float targetX, targetY;
        private long startTime;

        FloatMover() {
            handler = new Handler(Looper.getMainLooper());
        }

        void animateTo(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Each frame moves the fraction progress of the remaining distance, where progress is
            // elapsed time over 400 ms, capped at 1. The motion therefore eases out, and the first
            // frame at or after 400 ms lands exactly on target. Example: 380 px away at 100 ms
            // gives progress 0.25 and a 95 px step.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            } else {
                // The position is saved only when the animation completes; a snap cancelled by a
                // new press saves nothing.
                FloatWindowUtil.saveLocation(FloatView.this);
                if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getMoveListener() != null) {
                    FloatWindow.getInstance().getMoveListener().onSideChanged(isOnLeftHalf());
                }
            }
        }

        private void cancel() {
            handler.removeCallbacks(this);
        }
    }

    private void moveBy(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }
}
