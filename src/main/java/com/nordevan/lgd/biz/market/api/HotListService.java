/*
 * Retrofit call that GETs /market/gethots with a BaseUrl header of api-market and emits the parsed
 * HotList.
 */
package com.nordevan.lgd.biz.market.api;

import com.nordevan.lgd.biz.market.bean.HotList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface HotListService {
    @GET("/market/gethots")
    @Headers("BaseUrl:api-market")
    Observable<HotList> getHots();
}
