package com.nordevan.lgd.quan.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.lgd.view.loopview.LoopView;

/**
 * The app's wheel picker (LoopView) under the names the time window calls.
 */
public class WheelView extends LoopView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The item shown in the middle before the user scrolls. */
    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void disableLoop() {
        setLoop(false);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * LoopView keeps its text size to itself (16sp) and has no setter yet, so the wheel draws at that
     * size whatever is asked.
     */
    public void setTextSize(float size) {
    }
}
