/*
 * Stand-in for com.lzy.okgo.request.GetRequest of the OkGo library (not served): a GET of the URL,
 * carried out by OkHttp; execute(callback) runs it in the background and calls the callback on the main
 * thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GetRequest<T> {
    private final String mUrl;
    private Object mTag;

    public GetRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Returns the request as a raw type, so that a caller may cast it to the result type it expects. */
    @SuppressWarnings("rawtypes")
    public GetRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public Request.Builder requestBuilder() {
        return new Request.Builder().url(mUrl).tag(mTag).get();
    }

    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(requestBuilder().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + mUrl);
                    final T body = callback.convertResponse(response);
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(body));
                            callback.onFinish();
                        }
                    });
                } catch (Throwable e) {
                    deliverError(e);
                } finally {
                    response.close();
                }
            }

            private void deliverError(final Throwable e) {
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<T>error(e));
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
