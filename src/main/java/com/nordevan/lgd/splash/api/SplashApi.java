/*
 * Declares the splash module's Retrofit calls as RxJava Observables. Four of them take their URL
 * at call time through @Url, and the OSS and ad calls carry a BaseUrl header naming api-oss or
 * api-jad.
 */
package com.nordevan.lgd.splash.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SplashApi {

    /**
     * Returns the raw ResponseBody rather than a converted value, leaving the caller to read the
     * file bytes.
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET
    @Headers("BaseUrl:api-oss")
    Observable<String> fetchOssText(@Url String fileUrl);

    @GET("")
    Observable<String> fetchRaw(@Url String webUrl);

    @GET
    @Headers("BaseUrl:api-oss")
    Observable<String> fetchOssJson(@Url String webUrl);

    @POST("/ad2/opening/show")
    @Headers("BaseUrl:api-jad")
    Observable<String> postOpeningShow(@Body Map<String, Object> body);


}
