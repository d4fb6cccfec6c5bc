/*
 * Prepares a refresh request stream. Results move to the main thread and pass through a
 * RefreshFilter, which drops failed statuses and reports each status outcome. When the stream ends
 * in any way before a status has been seen, the refresh is reported as failed. The filter lives as
 * long as the transformer, and its responded flag carries over between streams.
 */
package com.nordevan.lgd.biz.framework.transformer;

import com.nordevan.lgd.biz.framework.filter.RefreshFilter;
import com.nordevan.lgd.biz.framework.view.RefreshView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

/**
 *
 * 用于刷新页面
 *
 */
public class RefreshTransformer<T> implements ObservableTransformer<T, T> {
    private RefreshView view;
    private RefreshFilter<T> filter;

    public RefreshTransformer(RefreshView view, boolean loginOnAuthFail) {
        this.view = view;
        this.filter = new RefreshFilter<>(view, loginOnAuthFail);
    }

    public RefreshTransformer(RefreshView view) {
        this(view, false);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .filter(filter)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Covers streams that end by error or disposal without any response, so
                        // the refresh animation is still finished as failed.
                        if (!filter.isResponded()) {
                            view.onNetworkStateChanged(false);
                        }
                    }
                });
    }

}
