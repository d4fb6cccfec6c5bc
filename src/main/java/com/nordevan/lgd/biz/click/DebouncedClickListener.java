/*
 * A click listener that forwards a click to onDebouncedClick only when more than intervalMillis
 * has passed since the last click it accepted. Subclasses implement onDebouncedClick, and each
 * listener instance keeps its own timing state.
 */
package com.nordevan.lgd.biz.click;

import android.view.View;

/**
 * 防抖点击监听器
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * 两次点击间最小的间隔
     */
    private long intervalMillis = 500; // 默认时间间隔是500毫秒
    /**
     * Starts at 0, so the first click always passes because the current epoch time is far above
     * 500. It is updated only on accepted clicks.
     */
    private long lastClickTime;
    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastClickTime;
        // The comparison is strict: a click exactly 500 ms after the last accepted one is dropped.
        // Under constant rapid tapping, the handler fires about once every 500 ms. A wall-clock
        // change backwards makes the interval negative, and clicks are dropped until the clock
        // catches up.
        if (interval > intervalMillis) {
            onDebouncedClick();
            lastClickTime = curTime;
        }
    }

    protected abstract void onDebouncedClick();
}
