package com.nordevan.lgd.biz.framework.transformer;

import com.nordevan.lgd.biz.framework.filter.ResponseFilter;
import com.nordevan.lgd.biz.framework.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Moves the answer to the main thread and lets only a Status of 200 through; other statuses are
 * told to the view by ResponseFilter.
 */
public class ResponseTransformer<T> implements ObservableTransformer<T, T> {
    private ResponseFilter<T> filter;

    public ResponseTransformer(BaseView view, boolean loginOnAuthFail) {
        this.filter = new ResponseFilter<>(view, loginOnAuthFail);
    }

    public ResponseTransformer(BaseView view) {
        this(view, false);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread()).filter(filter);
    }
}
