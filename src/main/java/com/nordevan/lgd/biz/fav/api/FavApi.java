/*
 * Declares the Retrofit endpoints of the favorites service: a status check, create and cancel
 * posts that send a FavItem body, a batch cancel, and three paged list queries. Every method
 * carries the header BaseUrl with the value api-fav and returns an RxJava Observable.
 */
package com.nordevan.lgd.biz.fav.api;

import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.fav.bean.FavFlashList;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.fav.bean.FavNewsList;
import com.nordevan.lgd.biz.fav.bean.FavStatus;
import com.nordevan.lgd.biz.fav.bean.FavVideoList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FavApi {
    @Headers("BaseUrl:api-fav")
    @GET("exists")
    Observable<FavStatus> checkExists(@Query("item_id") Object item_id, @Query("type") String source); //请求某条内容是否已收藏

    @Headers("BaseUrl:api-fav")
    @POST("create")
    Observable<Status> createFavorite(@Body FavItem body);

    @Headers("BaseUrl:api-fav")
    @POST("cancel")
    Observable<Status> cancelFavorite(@Body FavItem body);

    /**
     * The map is sent as the request body, and the response data is left untyped as Object.
     */
    @Headers("BaseUrl:api-fav")
    @POST("cancel_mult")
    Observable<ResponseData<Object>> cancelMultiple(@Body Map<String, String> cancelFavorite);

    /**
     * The three list calls share this path and query set and differ only in the response type
     * parsed. lastId and limit page the results, and the leading '/' makes Retrofit resolve the
     * path from the host root.
     */
    @Headers("BaseUrl:api-fav")
    @GET("/")
    Observable<FavNewsList> getNewsList(@Query("type") String type, @Query("lastId") Object lastId, @Query("limit") int limit);

    @Headers("BaseUrl:api-fav")
    @GET("/")
    Observable<FavFlashList> getFlashList(@Query("type") String type, @Query("lastId") Object lastId, @Query("limit") int limit);

    @Headers("BaseUrl:api-fav")
    @GET("/")
    Observable<FavVideoList> getVideoList(@Query("type") String type, @Query("lastId") Object lastId, @Query("limit") int limit);
}
