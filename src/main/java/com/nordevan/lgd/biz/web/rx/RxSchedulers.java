/*
 * Provides a reusable Observable transformer that runs upstream work on the RxJava io scheduler
 * and delivers results on the Android main thread.
 */
package com.nordevan.lgd.biz.web.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Scheduler 辅助类
 */

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> ioToMain() {

        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves subscription and emission onto io; observeOn then hands each
                // item to the main thread, where views may be touched.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };

    }
}
