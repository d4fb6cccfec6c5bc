/*
 * Stand-in for com.lzy.okgo.OkGo of the OkGo library (not served): HTTP requests through OkHttp to the
 * real URL. init keeps the application; get(url) makes a request; cancelTag cancels the requests made
 * with that tag.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo sInstance = new OkGo();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Application mContext;

    public static OkGo getInstance() {
        return sInstance;
    }

    public OkGo init(Application application) {
        mContext = application;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public Handler getDelivery() {
        return mMainHandler;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
