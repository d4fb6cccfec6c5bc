package com.nordevan.lgd.splash.util;

import com.nordevan.lgd.bean.SplashAdBean;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.splash.api.SplashApi;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user did with the opening ad to the ad server (SplashApi.postOpeningShow).
 */
public class AdStatistics {

    private AdStatistics() {
    }

    /**
     * Sends one report in the background: the ad's id and click, 1 for a tap on the ad and 0 for a
     * skip. A failed report is only logged.
     */
    public static void report(String adId, SplashAdBean.DataBean.ExtrasBean extras, int click) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", adId);
        body.put("click", click);
        RetrofitClient.getInstance().create(SplashApi.class).postOpeningShow(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "开屏广告统计上报失败");
                    }
                });
    }
}
