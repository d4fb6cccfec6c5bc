package com.nordevan.lgd.httpsupport.http;

import android.arch.lifecycle.Lifecycle;

import io.reactivex.a.h;
import io.reactivex.p;
import io.reactivex.r;
import io.reactivex.s;
import io.reactivex.u;
import io.reactivex.v;

public class HttpTransformers {

    /**
     * subscribeOn sets where the upstream work runs, and observeOn sets where the observer
     * callbacks run.
     */
    public static <T> v<T, T> applySchedulers() {
        return new v<T, T>() {
            @Override
            public u<T> a(p<T> upstream) {
                return upstream.subscribeOn(io.reactivex.d.a_2.b())
                        .observeOn(io.reactivex.android.b.a_2.a());
            }
        };
    }

    /**
     * A successful response with data emits that data and completes. With null data it completes
     * without an item, which DialogHttpObserver turns into onSuccess(null). Any other response
     * becomes an ApiException error.
     */
    public static <T> v<ApiResponse<T>, T> handleApiResult() {
        return new v<ApiResponse<T>, T>() {
            @Override
            public u<T> a(p<ApiResponse<T>> upstream) {
                return upstream.flatMap(new h<ApiResponse<T>, u<T>>() {

                    @Override
                    public u<T> apply(final ApiResponse<T> response) throws Exception {
                        // A null isSuccess counts as failure; the null check also keeps the
                        // unboxing from throwing.
                        if (response.isSuccess() != null && response.isSuccess()) {
                            return p.create(new s<T>() {
                                @Override
                                public void a(r<T> emitter) throws Exception {
                                    if (response.getData() != null) {
                                        emitter.onNext(response.getData());
                                    }
                                    emitter.onComplete();
                                }
                            });
                        }
                        // Code, message and data travel inside the exception so onError can read
                        // them back.
                        return p.error(new ApiException(response.getCode(), response.getMessage(), response.getData()));
                    }
                });
            }
        };
    }


    /**
     * Unlike handleApiResult, a successful response always emits exactly one item. When data is
     * null that item is a placeholder new Object(), so onNext fires even for empty bodies.
     */
    public static v<ApiResponse<Object>, Object> handleApiResultOrEmpty() {
        return new v<ApiResponse<Object>, Object>() {
            @Override
            public u<Object> a(p<ApiResponse<Object>> upstream) {
                return upstream.flatMap(new h<ApiResponse<Object>, u<Object>>() {

                    @Override
                    public u<Object> apply(final ApiResponse<Object> response) throws Exception {
                        if (response.isSuccess() != null && response.isSuccess()) {
                            return p.create(new s<Object>() {
                                @Override
                                public void a(r<Object> emitter) throws Exception {
                                    if (response.getData() != null) {
                                        emitter.onNext(response.getData());
                                    } else {
                                        emitter.onNext(new Object());
                                    }
                                    emitter.onComplete();
                                }
                            });
                        }
                        return p.error(new ApiException(response.getCode(), response.getMessage(), response.getData()));
                    }
                });
            }
        };
    }

    /**
     * 绑定生命周期，在 ON_DESTROY 时解除订阅
     */
    public static <T> com.uber.autodispose.b<T> bindLifecycle(Object lifeOwner) {
        // lifeOwner must be an android.arch.lifecycle.d; any other object throws
        // ClassCastException here.
        return com.uber.autodispose.a_2.a(com.uber.autodispose.android.lifecycle.a_2.a(((android.arch.lifecycle.d) lifeOwner),
                Lifecycle.Event.ON_DESTROY));
    }

}
