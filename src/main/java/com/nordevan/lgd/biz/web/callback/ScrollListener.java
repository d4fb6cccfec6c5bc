/*
 * Listener receiving an untyped scroll-change value and reporting a progress value as a double.
 */
package com.nordevan.lgd.biz.web.callback;

public interface ScrollListener {

    void onChanged(Object isScroll);

    double getProgress();
}
