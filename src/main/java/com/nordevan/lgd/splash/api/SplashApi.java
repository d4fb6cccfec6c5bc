package com.nordevan.lgd.splash.api;

import io.reactivex.p;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SplashApi {

    @GET
    p<ResponseBody> downloadFile(@Url String fileUrl);

    @GET
    @Headers("BaseUrl:api-oss")
    p<String> fetchOssText(@Url String fileUrl);

    @GET("")
    p<String> fetchRaw(@Url String webUrl);

    @GET
    @Headers("BaseUrl:api-oss")
    p<String> fetchOssJson(@Url String webUrl);

    /**
     * The map is sent as the request body to this fixed path.
     */
    @POST("/ad2/opening/show")
    @Headers("BaseUrl:api-jad")
    p<String> postOpeningShow(@Body Map<String, Object> body);


}
