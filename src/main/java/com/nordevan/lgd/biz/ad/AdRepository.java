/*
 * Implements AdContract.Source by turning each call into a request on an AdService obtained from
 * RetrofitClient, passing the caller's arguments through unchanged. Two methods call AdService
 * methods with different names: fetchLives calls fetchSingleAd, and fetchStream calls
 * fetchUnreadSingleAd. fetchSplashAd takes no arguments and supplies fixed ones of its own.
 */
package com.nordevan.lgd.biz.ad;

import com.nordevan.lgd.bean.SplashAdBean;
import com.nordevan.lgd.biz.AdService;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Every request subscribes on Schedulers.io() and delivers on the main thread, so presenters can
 * update views directly in their callbacks.
 */
public class AdRepository implements AdContract.Source {
    @Override
    public Observable<HasAd> fetchHasAd(String display, String tabName, String device_type) {
        // AdService is obtained from RetrofitClient on every call; this class keeps no fields of
        // its own.
        return RetrofitClient.getInstance().create(AdService.class).fetchHasAd(display, tabName, device_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SingleAd> fetchUnreadAd(String display, String tabName, String device_type) {
        return RetrofitClient.getInstance().create(AdService.class).fetchUnreadAd(display, tabName, device_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SingleAd> fetchLives(String display, String tabName, String device_type) {
        return RetrofitClient.getInstance().create(AdService.class).fetchSingleAd(display, tabName, device_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SingleAd> fetchStream(String display, String tabName, String lastID, String limit, String device_type) {
        return RetrofitClient.getInstance().create(AdService.class).fetchUnreadSingleAd(display, tabName, lastID, limit, device_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SplashAdBean> fetchSplashAd() {
        // The fixed arguments request both opening_image and opening_video types, which is why
        // AdPresenter.loadSplashAd checks for "opening_video" to choose between video and image
        // URLs.
        return RetrofitClient.getInstance().create(AdService.class).fetchSplashAd("jin10", "opening", "opening_image,opening_video", "main")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
