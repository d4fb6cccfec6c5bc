/*
 * Retrofit call that GETs a caller-given URL, appending the map entries as query parameters taken
 * as already encoded, and emits the response body as a String.
 */
package com.nordevan.lgd.biz.market.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UrlQueryService {
  @GET
  Observable<String> getByUrl(@Url String url, @QueryMap(encoded = true) Map<String, String> querys);
}
