/*
 * Sends GET requests and JSON POST requests asynchronously through an OkHttp client that is built
 * on the first request, and reports each result to a single ResponseCallback on the main thread.
 * The callback, the headers and the retry count are set through chained setters and read later: an
 * interceptor copies the header map onto each outgoing request, and a second interceptor resends a
 * request whose response is not successful, up to the retry count. Both read the current field
 * values on every request, so changes made after the client is built still take effect. On success
 * the Response is passed to the callback unclosed, so the callback is responsible for closing it.
 */
package com.nordevan.statistics.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @describe 网络请求，发送事件数据
 */
public class HttpClient {

    /**
     * MediaType handle
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;
    /**
     * applyHeaders reads this map on every request, so headers added after the client exists are
     * still sent.
     */
    private Map<String, String> headers;
    private ResponseCallback callback;
    /**
     * Bound to the main looper, so every callback runs on the main thread rather than on OkHttp's
     * worker thread.
     */
    private Handler mainHandler;
    /**
     * Counts extra attempts after the first: the default 3 allows up to 4 requests, and zero or a
     * negative value disables retrying.
     */
    private int retryCount = 3;

    public HttpClient() {
        headers = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求返回后的回调
     *
     * @param callback 回调接口
     * @return
     */
    public HttpClient setCallback(@NonNull ResponseCallback callback) {
        // Replaces any earlier callback; all requests from this instance, including ones already
        // in flight, report to whichever callback is set when they finish.
        this.callback = callback;
        return this;
    }

    /**
     * 添加请求头
     *
     * @param headers 请求头Map
     * @return
     */
    public HttpClient addHeaders(Map<String, String> headers) {
        // Entries are merged into the existing map, so a repeated key overwrites the earlier
        // value; a null map throws NullPointerException.
        this.headers.putAll(headers);
        return this;
    }

    /**
     * 重连次数
     *
     * @param retryCount
     * @return
     */
    public HttpClient setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * 发送GET请求
     *
     * @param url 请求url
     */
    public void get(String url) {
        if (client == null) {
            client = buildClient();
        }
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // enqueue returns at once, and the callbacks below run on OkHttp's dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                // With no callback there is no one to consume the body, so the response is closed
                // right away to free its connection.
                if (callback == null) {
                    response.close();
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            // The failure text is the status code and status message, for example
                            // "500:Internal Server Error", and the response is closed because no
                            // one else receives it.
                            callback.onFailure(new IOException(response.code() + ":" + response.message()));
                            response.close();
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送post请求
     * <p>
     * url : String 地址
     * body : String 请求体（已编译好的JSON数据）
     */
    public void post(String url, String body) {
        if (client == null) {
            client = buildClient();
        }

        // The body string is encoded with the utf-8 charset named in the media type.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, body);
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                if (callback == null) {
                    response.close();
                    return;
                }
                // The POST failure text uses the response body instead of the status message. The
                // body is read here, off the main thread. If reading the body throws, onFailure
                // receives that exception.
                String failureText = null;
                IOException readError = null;
                if (!response.isSuccessful()) {
                    try {
                        failureText = response.code() + ":" + response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        readError = e;
                    }
                }
                // Status 404 with body "not found" becomes IOException("404:not found"). The value
                // is also built for successful responses but is used only on the failure branch.
                final IOException failure = readError != null ? readError : new IOException(failureText);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * 构建okHttpClient
     */
    private OkHttpClient buildClient() {
        // Interceptors run in the order they are added, so the retry interceptor receives the
        // request with headers already applied and every retry goes out with them. The read, write
        // and connect timeouts are 30 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder();
                        applyHeaders(builder);
                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new RetryInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * 预处理请求头
     *
     * @param builder
     */
    private void applyHeaders(Request.Builder builder) {
        // Entries with a null or empty key or value are skipped, and addHeader appends rather than
        // replaces, so a header already on the request is sent alongside the copy from the map.
        Set<Map.Entry<String, String>> entryset = headers.entrySet();
        for (Map.Entry<String, String> entry : entryset) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 拦截器，重连机制
     */
    private class RetryInterceptor implements Interceptor {

        public RetryInterceptor() {
            super();
        }

        @Override
        public @NonNull
        Response intercept(@NonNull Chain chain) throws IOException {
            // This local counter shadows the field; the configured limit is read into maxRetries
            // on each intercept.
            int retryCount = 0;
            int maxRetries = HttpClient.this.retryCount;
            Request request = chain.request();
            Response response = chain.proceed(request);
            // Only unsuccessful status codes trigger a retry; an IOException from proceed leaves
            // this method at once. With maxRetries 3 and every attempt failing, the waits are 0, 1
            // and 2 seconds, 4 requests go out, and the last failing response is returned.
            while (!response.isSuccessful() && retryCount < maxRetries) {
                //按已重试次数递增等待后重连
                try {
                    // Waits retryCount seconds: 0 s before the first retry, then one second more
                    // before each later one.
                    Thread.sleep(retryCount * 1000L);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and the retry goes ahead immediately.
                    e.printStackTrace();
                }

                Log.d("RetryInterceptor", "request failure : retryCount = " + retryCount + ",maxRetryCount = " + maxRetries);
                // The previous response is closed before the next attempt so that its connection
                // is released.
                response.close();
                response = chain.proceed(request);
                retryCount++;
            }
            return response;
        }
    }

}
