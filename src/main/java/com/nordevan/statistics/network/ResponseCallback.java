/*
 * Receives the outcome of an HttpClient request on the main thread.
 */
package com.nordevan.statistics.network;

import okhttp3.Response;

/**
 * @describe 网络请求回调
 */
public interface ResponseCallback {

    void onSuccess(Response response);

    void onFailure(Throwable throwable);
}
