/*
 * Declares the Retrofit endpoints for uploading device info, posting tag subscriptions, listing
 * tags and fetching tag data, each returning an RxJava Observable of the parsed response.
 */
package com.nordevan.lgd.biz.device;

import com.nordevan.lgd.biz.bean.DeviceInfo;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.bean.PostTags;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.bean.ShortTagList;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceApi {

    @POST("devices")
    @Headers("BaseUrl:api-device")
    Observable<Status> uploadDevice(@Body DeviceInfo body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike the relative
     * "devices" path above; ids and items are each sent as one query string.
     */
    @POST("/tags")
    @Headers("BaseUrl:api-device")
    Observable<Status> postTags(@Body PostTags tags);

    @GET("/tagList")
    @Headers("BaseUrl:api-device")
    Observable<PushList> getTagList(@Query("ids") String ids);

    @GET("/getTagsDataById")
    @Headers("BaseUrl:api-tag")
    Observable<ShortTagList> getTagsData(@Query("items") String items);
}
