/*
 * Prepares a load-more request stream. Results move to the main thread and pass through a
 * LoadMoreFilter, which drops failed statuses and reports them. When the stream ends for any
 * reason, the footer is set to failed unless a status response was seen. The filter is created
 * once and its flag is never reset, so it reflects every stream this transformer is applied to.
 */
package com.nordevan.lgd.biz.framework.transformer;

import com.nordevan.lgd.biz.framework.filter.LoadMoreFilter;
import com.nordevan.lgd.biz.framework.view.PageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

/**
 *
 * 用于分页处理
 *
 */
public class LoadMoreTransformer<T> implements ObservableTransformer<T, T> {
    private PageView view;
    private LoadMoreFilter<T> filter;

    public LoadMoreTransformer(PageView view, boolean loginOnAuthFail) {
        this.view = view;
        this.filter = new LoadMoreFilter<>(view, loginOnAuthFail);
    }


    public LoadMoreTransformer(PageView view) {
        this(view, false);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .filter(filter)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Ending with no status at all, for example after a network error or
                        // disposal, counts as a failed page. A failed status was already reported
                        // by the filter.
                        if (!filter.isResponded()) {
                            view.showLoadMoreFail();
                        }
                    }
                });
    }


}
