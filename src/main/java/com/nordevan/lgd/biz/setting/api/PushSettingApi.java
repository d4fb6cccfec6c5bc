/*
 * Retrofit endpoints that read and save the push configuration, both tagged with the api-push
 * BaseUrl header and returned as RxJava Observables.
 */
package com.nordevan.lgd.biz.setting.api;

import com.nordevan.lgd.biz.setting.bean.PostPushBean;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PushSettingApi {

    @Headers("BaseUrl:api-push")
    @GET("/push/get_config")
    Observable<PushSettingBean> getConfig();
    
    /**
     * The response is typed as Object, so callers get no structured result.
     */
    @Headers("BaseUrl:api-push")
    @POST("/push/set_config")
    Observable<Object> setConfig(@Body PostPushBean postPushBean);

}
