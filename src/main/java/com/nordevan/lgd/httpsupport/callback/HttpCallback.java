package com.nordevan.lgd.httpsupport.callback;

public interface HttpCallback {
    void onEmpty();

    int getType();

    void onSuccess();

    void onError();

    void onComplete();

    void onCancel();

    /** The error view's retry was tapped. */
    void onRetry();
}
