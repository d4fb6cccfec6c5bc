/*
 * Declares Retrofit GET endpoints that return RxJava Observables of the flash beans. Each request
 * carries a BaseUrl header naming a key: api-flash for the flash channel, list and detail calls,
 * and api-chat-server for the chat unread count. The four WithVersion methods hit the same paths
 * with the same parameters and add an x-version header. A null Integer channel is dropped from the
 * query string, while the int vip parameter is always sent.
 */
package com.nordevan.lgd.biz.flash.api;

import com.nordevan.lgd.biz.flash.bean.ChannelList;
import com.nordevan.lgd.biz.flash.bean.LiveData;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.biz.flash.bean.QuanUnreadCount;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface FlashApi {


    @GET("get_channel_list")
    @Headers("BaseUrl:api-flash")
    Observable<ChannelList> getChannelList();

    @GET("get_flash_list_by_date")
    @Headers("BaseUrl:api-flash")
    Observable<LiveList> getFlashListByDate(@Query("channel") Integer channel,
                                            @Query("date") String date);

    /**
     * max_time is passed through as a String; for example, getFlashList(null, t, 1) sends only
     * max_time and vip=1.
     */
    @GET("get_flash_list")
    @Headers("BaseUrl:api-flash")
    Observable<LiveList> getFlashList(@Query("channel") Integer channel,
                                      @Query("max_time") String maxTime,
                                      @Query("vip") int vip);

    @GET("get_flash_detail")
    @Headers("BaseUrl:api-flash")
    Observable<LiveData> getFlashDetail(@Query("flash_id") String flashId,
                                        @Query("vip") int vip);

    /**
     * Same path as getChannelList, with the x-version header added to the BaseUrl header.
     */
    @GET("get_channel_list")
    @Headers({"BaseUrl:api-flash", "x-version:99.0.0"})
    Observable<ChannelList> getChannelListWithVersion();

    @GET("get_flash_list_by_date")
    @Headers({"BaseUrl:api-flash", "x-version:99.0.0"})
    Observable<LiveList> getFlashListByDateWithVersion(@Query("channel") Integer channel,
                                                       @Query("date") String date);

    @GET("get_flash_list")
    @Headers({"BaseUrl:api-flash", "x-version:99.0.0"})
    Observable<LiveList> getFlashListWithVersion(@Query("channel") Integer channel,
                                                 @Query("max_time") String maxTime,
                                                 @Query("vip") int vip);

    @GET("get_flash_detail")
    @Headers({"BaseUrl:api-flash", "x-version:99.0.0"})
    Observable<LiveData> getFlashDetailWithVersion(@Query("flash_id") String flashId,
                                                   @Query("vip") int vip);

    /**
     * 群聊未读数
     */
    @GET("chat/unread_count")
    @Headers("BaseUrl:api-chat-server")
    Observable<QuanUnreadCount> getUnreadCount();

}
