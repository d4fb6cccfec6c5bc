/*
 * Wraps an upstream Observable so its results are stored as JSON in SpHelper under the caller's
 * key, and a stored copy is served first. When a cached string exists, the upstream is subscribed
 * in the background only to refresh the cache, and the caller receives just the parsed cached
 * value. Otherwise the caller receives the upstream itself, with each item saved before it is
 * passed on.
 */
package com.nordevan.lgd.support.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordevan.lgd.common.util.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

/**
 * 描述：缓存数据Transformer
 */

public class CacheTransformer {

    /**
     * type must describe T, because the cached JSON is parsed with it and emitted as T.
     */
    public static <T> ObservableTransformer<T, T> cacheTransformer(String key, Type type) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                String cacheString = SpHelper.getInstance().getString(key, "");
                Observable<T> observableCache = null;
                //加载缓存
                if (!TextUtils.isEmpty(cacheString)) {
                    // This subscription is separate from the caller's own. It runs on the io
                    // scheduler, overwrites the cache with each new item and prints any error.
                    try {
                        //保存缓存
                        observable.subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<T>() {
                                    @Override
                                    public void accept(T data) throws Exception {
                                        SpHelper.getInstance().put(key, new Gson().toJson(data));
                                    }
                                }, new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        logError((Throwable) o);
                                    }

                                    public void logError(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // If parsing or Observable.just throws, the error is printed and control
                        // falls through to the uncached path below.
                        observableCache = Observable.just(new Gson().fromJson(cacheString, type));
                        return observableCache;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //保存缓存
                observableCache = observable.subscribeOn(Schedulers.io()).map(new Function<T, T>() {
                    @Override
                    public T apply(T data) throws Exception {
                        SpHelper.getInstance().put(key, new com.google.gson.Gson().toJson(data));
                        return data;
                    }
                });
                return observableCache;
            }
        };
    }
}
