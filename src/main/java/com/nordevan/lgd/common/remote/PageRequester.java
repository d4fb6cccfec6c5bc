/*
 * Fetches a URL's raw response body through FileDownloadApi, asking the shared RetrofitClient to
 * create that API on each call.
 */
package com.nordevan.lgd.common.remote;

import com.nordevan.lgd.common.api.FileDownloadApi;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class PageRequester {

    public Observable<ResponseBody> requestPage(String url) {
        return RetrofitClient.getInstance().create(FileDownloadApi.class).download(url);
    }
}
