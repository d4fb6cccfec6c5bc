package com.nordevan.lgd.biz.view.observableview;

/**
 * Scroll events of an observable scrolling view, with the end of a scroll.
 */
public interface ScrollListener {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollStop();

    void onScrollStateChanged(ScrollState scrollState);
}
