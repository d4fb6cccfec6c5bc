/*
 * Retrofit declarations for reading and saving the user's settings, each returning an RxJava
 * Observable.
 */
package com.nordevan.lgd.biz.config;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.config.bean.UserConfigList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UserConfigApi {
    /**
     * The full request URL is given on each call, and the response body comes back as plain text.
     */
    @GET
    Observable<String> getByUrl(@Url String url);

    /**
     * Both config calls send a BaseUrl header that names the same host key.
     */
    @Headers({"BaseUrl:api-user-config"})
    @GET("/config/list")
    Observable<UserConfigList> getConfigList();


    /**
     * The map is serialized as the request body by the configured converter.
     */
    @Headers({"BaseUrl:api-user-config"})
    @POST("/config/save")
    Observable<Status> saveConfig(@Body Map<String, Object> userConfig);
}
