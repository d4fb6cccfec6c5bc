/*
 * Retrofit interface that POSTs a PostShare body to the share path, sends a BaseUrl header of
 * api-jump, and parses the reply as JumpData.
 */
package com.nordevan.lgd.biz.jump.api;

import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.jump.bean.PostShare;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ShareApi {

    @Headers("BaseUrl:api-jump")
    @POST("share")
    Observable<JumpData> postShare(@Body PostShare postShare);
}
