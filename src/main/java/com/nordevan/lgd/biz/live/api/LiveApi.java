package com.nordevan.lgd.biz.live.api;

import com.nordevan.lgd.biz.live.bean.FmNow;
import com.nordevan.lgd.biz.live.bean.TvNow;

import io.reactivex.p;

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
    p<TvNow> fetchTvNow();

    @GET
    p<FmNow> fetchFmNow(@Url String url);
}
