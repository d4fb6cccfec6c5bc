/*
 * Retrofit declarations for push history and VIP push channels; each call returns an RxJava
 * Observable that emits the parsed response body.
 */
package com.nordevan.lgd.biz.push.his;

import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.vip.message.bean.VIPMessageChannel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PushHistoryApi {
    /**
     * Takes the full request URL, so the caller chooses the endpoint; the body is parsed straight
     * into a list of pushes, without the ResponseData wrapper used below.
     */
    @GET
    Observable<List<Push>> getPushListByUrl(@Url String url);

    @GET("https://vip-push-api.news.example/get_channel_list")
    @Headers({"x-version:1.0.0", "x-app-id:YOUR_APP_ID"})
    Observable<ResponseData<List<VIPMessageChannel>>> getChannelList();

    /**
     * Query values are sent as given, and Retrofit leaves out any query parameter whose value is
     * null; latestId fills min_time and oldestId fills max_time.
     */
    @GET("https://vip-push-api.news.example/get_history")
    @Headers({"x-version:1.0.0", "x-app-id:YOUR_APP_ID"})
    Observable<ResponseData<List<Push>>> getHistory(
            @Query("channel") String channelCode,
            @Query("vip") Integer isVip,
            @Query("limit") Integer limit,
            @Query("min_time") String latestId,
            @Query("max_time") String oldestId);
}
