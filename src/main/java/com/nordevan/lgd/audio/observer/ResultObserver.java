/*
 * Adapts an RxJava DisposableObserver so that subclasses handle a result in onResult and errors in
 * onFailure. onNext disposes the subscription before handing over the value, so the upstream
 * source is cancelled after the first item. Completion is ignored.
 */
package com.nordevan.lgd.audio.observer;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * <p>
 * 处理异步结果；<br>
 *
 */
public class ResultObserver<T> extends DisposableObserver<T> {

    /**
     * 该类的类名
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public final void onNext(T bean) {
        Log.i(tag, "onNext: " + bean);
        try {
            // 获取到结果后立即取消订阅
            dispose();
            // Exceptions from onResult are caught and printed below; they do not reach onFailure.
            onResult(bean);
        } catch (Exception e) {
            // 防止抛出异常后导致所有任务中断
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        // Runs only after the stack trace has been printed; both hooks default to doing nothing.
        onFailure(e);
    }

    /**
     * 正常结果的处理回调
     *
     * @param bean 产生的数据结果
     */
    protected void onResult(T bean) throws Exception {
    }

    /**
     * 异常结果的处理回调
     *
     * @param e 异常
     */
    protected void onFailure(Throwable e) {
    }

    @Override
    public final void onComplete() {
        // no consume
    }
}
