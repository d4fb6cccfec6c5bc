/*
 * Retrofit declaration of one form-encoded POST to the host root, sending a BaseUrl header of
 * api-ad and emitting the parsed AdPostBean.
 */
package com.nordevan.lgd.view.videoplayer.ad;

import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AdApi {
    @Headers("BaseUrl:api-ad")
    @FormUrlEncoded
    @POST("/")
    Observable<AdPostBean> postAd(@FieldMap Map<String, Object> map);
}
