package com.nordevan.lgd.biz.web.callback;

public interface ScrollListener {

    /**
     * The argument is an Object, so implementations must check its type before use.
     */
    void onChanged2(Object isScroll);

    double getProgress();
}
