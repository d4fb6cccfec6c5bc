/*
 * Declares the message service's Retrofit endpoints, each returning an RxJava Observable. Every
 * method carries the same BaseUrl:api-message header. The two POST methods send form-encoded
 * fields; the GET methods use query parameters or none.
 */
package com.nordevan.lgd.biz.message.api;

import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.message.bean.FoldList;
import com.nordevan.lgd.biz.message.bean.GroupedMsg;
import com.nordevan.lgd.biz.message.bean.UnfoldList;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {


    /**
     * A null app is left out of the query; MessagePresenter always passes null.
     */
    @GET("get_grouped_list")
    @Headers({"BaseUrl:api-message"})
    Observable<GroupedMsg> getGroupedList(@Query("app") String app);


    /**
     * Both detail lists take a min_id query value beside their category filters.
     */
    @GET("get_detail_list")
    @Headers({"BaseUrl:api-message"})
    Observable<FoldList> getDetailList(@Query("category_list") String category_list, @Query("min_id") String min_id);


    @GET("get_unfold_detail_list")
    @Headers({"BaseUrl:api-message"})
    Observable<UnfoldList> getUnfoldDetailList(@Query("category") String category,@Query("category_id") String category_id,@Query("min_id") String min_id);


    /**
     * The unread count arrives wrapped in ResponseData with an Integer payload.
     */
    @GET("get_unread_count")
    @Headers({"BaseUrl:api-message"})
    Observable<ResponseData<Integer>> getUnreadCount(@Query("app") String app);



    @FormUrlEncoded
    @POST("read_category_message")
    @Headers({"BaseUrl:api-message"})
    Observable<Status> readCategoryMessages(@Field("category_list") String category_list, @Field("category_id") String category_id);

    @GET("read_all_message")
    @Headers({"BaseUrl:api-message"})
    Observable<Status> readAllMessages();


    /**
     * Sends the same two form fields as readCategoryMessages, to the delete_all_message path.
     */
    @FormUrlEncoded
    @POST("delete_all_message")
    @Headers({"BaseUrl:api-message"})
    Observable<Status> deleteCategoryMessages(@Field("category_list") String category_list, @Field("category_id") String category_id);

}
