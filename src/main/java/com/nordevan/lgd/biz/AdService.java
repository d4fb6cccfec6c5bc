/*
 * Retrofit declaration of the app's advertising, VIP and launch-report HTTP calls, each returning
 * an RxJava Observable that performs the request when subscribed. Each method sends a BaseUrl
 * header (api-vip, api-promotion or api-jad) next to its relative path, so calls are grouped by
 * service. Some responses arrive wrapped in ResponseData and are unwrapped by callers such as
 * VipDataSourceImpl, while the ad beans are returned bare.
 */
package com.nordevan.lgd.biz;

import com.nordevan.lgd.bean.SplashAdBean;
import com.nordevan.lgd.biz.bean.TenCentBody;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.wealthstory.entity.ResponseData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AdService {
    @GET("gt/can_i")
    @Headers("BaseUrl:api-vip")
    Observable<ResponseData<Boolean>> isVipAllowed();

    @Headers("BaseUrl:api-promotion")
    @POST("user/launch")
    Observable<Object> reportLaunch(@Body TenCentBody body);

    @GET("ad/alert")
    @Headers("BaseUrl:api-jad")
    Observable<ResponseData<AlertAd>> fetchAlert(@Query("page") String page);

    /**
     * Shares its query names display, page and fit_type with fetchSingleAd and fetchUnreadAd, so
     * one set of display arguments serves all three.
     */
    @GET("ad2/has_ad")
    @Headers("BaseUrl:api-jad")
    Observable<HasAd> fetchHasAd(@Query("display") String display, @Query("page") String page, @Query("fit_type") String fitType);

    @GET("ad2/opening")
    @Headers("BaseUrl:api-jad")
    Observable<SplashAdBean> fetchSplashAd(@Query("app") String app, @Query("display") String display, @Query("fit_type") String fitType, @Query("page") String page);

    @GET("ad2/single_unread")
    @Headers("BaseUrl:api-jad")
    Observable<SingleAd> fetchUnreadSingleAd(@Query("display") String display, @Query("page") String page,
                                    @Query("fit_type") String fitType, @Query("type") String type, @Query("type_id") String type_id);

    /**
     * The map is serialized by the configured converter; reportAdClickRaw posts to the same path
     * with a body the caller has already encoded.
     */
    @Headers("BaseUrl:api-jad")
    @POST("ad/ad_click_stat3")
    Observable<ResponseData> reportAdClick(@Body Map<String, Object> body);

    @Headers("BaseUrl:api-jad")
    @POST("ad/ad_click_stat3")
    Observable<ResponseData> reportAdClickRaw(@Body RequestBody body);

    @GET("ad2/single")
    @Headers("BaseUrl:api-jad")
    Observable<SingleAd> fetchSingleAd(@Query("display") String display, @Query("page") String page, @Query("fit_type") String fitType);

    @GET("ad2/single_unread")
    @Headers("BaseUrl:api-jad")
    Observable<SingleAd> fetchUnreadAd(@Query("display") String display, @Query("page") String page, @Query("fit_type") String fitType);

    @GET("vip/elite_deduct")
    @Headers("BaseUrl:api-vip")
    Observable<EliteData> fetchEliteData();

    @Headers("BaseUrl:api-jad")
    @POST("ad2/read_close")
    Observable<ResponseData> reportReadClose(@Body RequestBody body);



    @GET("")
    Observable<String> fetchUrl(@Url String newUrl);

}
