package com.nordevan.lgd.biz.view.observableview;

/**
 * Scroll position and scroll state of an observable scrolling view.
 */
public interface ObservableScrollCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollStateChanged(ScrollState scrollState);
}
