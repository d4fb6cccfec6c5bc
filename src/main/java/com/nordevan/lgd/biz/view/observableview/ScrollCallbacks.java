package com.nordevan.lgd.biz.view.observableview;

/**
 * Scroll and touch events of an observable scrolling view.
 */
public interface ScrollCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
