package com.nordevan.lgd.kline.interaction;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.nordevan.lgd.kline.chart.ChartSettings;

/**
 * Two-finger pinch of the K-line view: widens or narrows the candles (the chart's scaled value),
 * between a fifth and three times the width it had when the pinch started. While it handles a
 * gesture the view gives no event to MoveAction.
 */
public class TouchHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final View view;
    private final ChartSettings state;
    private final ScaleGestureDetector detector;
    private boolean handling;
    private float startWidth;

    public TouchHandler(View view, ChartSettings state) {
        this.view = view;
        this.state = state;
        detector = new ScaleGestureDetector(view.getContext(), this);
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            handling = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handling = false;
        }
    }

    public boolean isHandling() {
        return handling;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startWidth = state.getScaledValue();
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return startWidth > 0;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float width = state.getScaledValue() * detector.getScaleFactor();
        width = Math.max(startWidth / 5, Math.min(width, startWidth * 3));
        state.setValue(state.isCompact() ? width * 5 : width);
        view.invalidate();
        return true;
    }
}
