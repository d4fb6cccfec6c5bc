/*
 * Handles errors from an RxJava stream. Connection-level exceptions make the bound view dismiss
 * its first-load indicator, and then every error, of any type, is passed to the onError hook that
 * subclasses override.
 */
package com.nordevan.lgd.biz.framework.consumer;

import com.nordevan.lgd.biz.framework.view.LoadingView;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络错误时通知页面结束加载状态
 */
public class ErrorConsumer implements Consumer<Throwable> {
    private LoadingView view;

    @Override
    public void accept(Throwable o) throws Exception {
        handleError(o);
    }

    public ErrorConsumer(LoadingView view) {
        this.view = view;
    }

    public void handleError(Throwable e) throws Exception {
        // 各种链接失败被转发到这里
        if (e instanceof ConnectException) {
            view.hideLoading();
        } else if (e instanceof SocketException) {
            view.hideLoading();
        } else if (e instanceof UnknownHostException) {
            view.hideLoading();
        } else if (e instanceof SocketTimeoutException) {
            view.hideLoading();
        }
        onError(e);
    }

    /**
     * Does nothing by default and is called after the indicator handling.
     */
    protected void onError(Throwable e) {
    }

}
