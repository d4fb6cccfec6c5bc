/*
 * Handles a single value. onNext disposes the subscription before calling onSuccess, so upstream
 * stops after the first value, and exceptions from onSuccess are printed and swallowed. Errors are
 * printed and passed to onFailure, and completion is ignored.
 */
package com.nordevan.lgd.wealthstory.util;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

public class SafeObserver<T> extends DisposableObserver<T> {

    private final String tag = getClass().getSimpleName();

    @Override
    public final void onNext(T t) {
        Log.i(tag, "onNext: " + t);
        try {
            dispose();
            onSuccess(t);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable err) {
        err.printStackTrace();
        onFailure(err);
    }

    @Override
    public final void onComplete() {

    }

    protected void onSuccess(T t) throws Exception {

    }

    protected void onFailure(Throwable err) {

    }

}
