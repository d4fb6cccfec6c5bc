/*
 * Declares the Retrofit endpoints of the coupon service under the api-trade BaseUrl header: the
 * current coupon list, redeeming a code, paged coupon history and the activity list.
 */
package com.nordevan.lgd.biz.news.api;

import com.nordevan.lgd.biz.vip.bean.CouponsData;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.biz.vip.bean.CouponsOrgBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {
    //获取用户的优惠券信息
    @GET("/coupon/coupon_list")
    @Headers({"BaseUrl:api-trade"})
    Observable<CouponsData> couponList();


    //兑换码兑换优惠券
    @FormUrlEncoded
    @POST("/coupon/from_code")
    @Headers({"BaseUrl:api-trade"})
    Observable<CouponsExchangeBean> exchangeCode(
            @Field("code") String code);

    /**
     * Uses the same CouponsData response type as couponList. is_used and min_id are strings, and
     * Retrofit drops either one from the query when it is null.
     */
    @GET("/coupon/coupon_history")
    @Headers({"BaseUrl:api-trade"})
    Observable<CouponsData> couponHistory(
            @Query("is_used") String is_used,
            @Query("min_id") String min_id,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/coupon/activity_list")
    @Headers({"BaseUrl:api-trade"})
    Observable<CouponsOrgBean> activityList();
}
