/*
 * Backs each model call with one CouponApi request built from the shared RetrofitClient. Each
 * request is subscribed on RxJava's io scheduler, so the network work leaves the calling thread
 * and callers choose where results are observed.
 */
package com.nordevan.lgd.biz.vip.coupons;

import com.nordevan.lgd.biz.news.api.CouponApi;
import com.nordevan.lgd.biz.vip.bean.CouponsData;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.biz.vip.bean.CouponsOrgBean;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;

public class CouponsModel implements CouponsContract.Model {

    @Override
    public Observable<CouponsData> fetchCoupons(String type, String status, int page, int count) {
        // A new CouponApi proxy is created on every call. The returned Observable is cold, so the
        // request only runs when someone subscribes.
        return RetrofitClient.getInstance().create(CouponApi.class)
                .couponHistory(type, status, page, count)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<CouponsData> fetchAvailableCoupons() {
        return RetrofitClient.getInstance().create(CouponApi.class)
                .couponList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    @Override
    public Observable<CouponsOrgBean> fetchOrgInfo() {
        return RetrofitClient.getInstance().create(CouponApi.class)
                .activityList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<CouponsExchangeBean> exchange(String code) {
        return RetrofitClient.getInstance().create(CouponApi.class)
                .exchangeCode(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
