/*
 * Retrofit endpoints: fetchTvNow GETs the relative path now with the header BaseUrl api-tv, and
 * fetchFmNow GETs any full URL the caller passes.
 */
package com.nordevan.lgd.biz.live.api;

import com.nordevan.lgd.biz.live.bean.FmNow;
import com.nordevan.lgd.biz.live.bean.TvNow;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * 直播api
 *
 */

public interface LiveApi {
    @Headers("BaseUrl:api-tv")
    @GET("now")
    Observable<TvNow> fetchTvNow();

    @GET
    Observable<FmNow> fetchFmNow(@Url String url);
}
