/*
 * Provides reusable RxJava transformers for the HTTP layer: applySchedulers runs the work on the
 * io scheduler and delivers results on the Android main thread, handleApiResult and
 * handleApiResultOrEmpty unwrap an ApiResponse envelope into its data or an ApiException, and
 * bindLifecycle ties a subscription to an owner's ON_DESTROY. Failures carry code, message and
 * data inside the ApiException so DialogHttpObserver.onError can unpack them. The two unwrappers
 * differ only when a successful response has null data.
 */
package com.nordevan.lgd.httpsupport.http;

import android.arch.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class HttpTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn decides where the request runs; observeOn makes every downstream
                // callback, including an observer's dialog and toast code, run on the main thread.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<ApiResponse<T>, T> handleApiResult() {
        return new ObservableTransformer<ApiResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
                return upstream.flatMap(new Function<ApiResponse<T>, ObservableSource<T>>() {

                    @Override
                    public ObservableSource<T> apply(final ApiResponse<T> response) throws Exception {
                        // isSuccess is a nullable Boolean; the null check avoids an unboxing
                        // NullPointerException and treats a missing flag as failure.
                        if (response.isSuccess() != null && response.isSuccess()) {
                            return Observable.create(new ObservableOnSubscribe<T>() {
                                @Override
                                public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                                    // Null data emits nothing and only completes, because RxJava
                                    // forbids null items; DialogHttpObserver then reports this as
                                    // onSuccess(null).
                                    if (response.getData() != null) {
                                        emitter.onNext(response.getData());
                                    }
                                    emitter.onComplete();
                                }
                            });
                        }
                        // A non-success response becomes an error signal, with the response's data
                        // kept on the exception for onApiError.
                        return Observable.error(new ApiException(response.getCode(), response.getMessage(), response.getData()));
                    }
                });
            }
        };
    }


    /**
     * Typed to Object so that a placeholder can be emitted when the payload is null.
     */
    public static ObservableTransformer<ApiResponse<Object>, Object> handleApiResultOrEmpty() {
        return new ObservableTransformer<ApiResponse<Object>, Object>() {
            @Override
            public ObservableSource<Object> apply(Observable<ApiResponse<Object>> upstream) {
                return upstream.flatMap(new Function<ApiResponse<Object>, ObservableSource<Object>>() {

                    @Override
                    public ObservableSource<Object> apply(final ApiResponse<Object> response) throws Exception {
                        if (response.isSuccess() != null && response.isSuccess()) {
                            return Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                    if (response.getData() != null) {
                                        emitter.onNext(response.getData());
                                    } else {
                                        // A new Object is emitted in place of null data, so onNext
                                        // fires on every success; PageHttpObserver, for example,
                                        // then finds data non-null at completion and does not show
                                        // the empty state.
                                        emitter.onNext(new Object());
                                    }
                                    emitter.onComplete();
                                }
                            });
                        }
                        return Observable.error(new ApiException(response.getCode(), response.getMessage(), response.getData()));
                    }
                });
            }
        };
    }

    /**
     * 绑定生命周期，在 ON_DESTROY 时解除订阅
     */
    public static <T> com.uber.autodispose.AutoDisposeConverter<T> bindLifecycle(Object lifeOwner) {
        // lifeOwner must be an android.arch.lifecycle.LifecycleOwner; any other object throws
        // ClassCastException here.
        return com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(((android.arch.lifecycle.LifecycleOwner) lifeOwner),
                Lifecycle.Event.ON_DESTROY));
    }

}
