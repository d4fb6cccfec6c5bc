/*
 * Retrofit call that fetches any full URL as a streamed response body instead of buffering it
 * whole.
 */
package com.nordevan.lgd.common.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {

  @Streaming
  @GET
  Observable<ResponseBody> download(@Url String path);
}
