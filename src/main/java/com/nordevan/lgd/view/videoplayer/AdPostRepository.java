/*
 * Wraps the Retrofit ad API so each post request runs on the RxJava io scheduler and delivers its
 * result on the Android main thread.
 */
package com.nordevan.lgd.view.videoplayer;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.view.videoplayer.ad.AdApi;
import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 视频暂停广告统计
 */
public class AdPostRepository {
    private AdApi api;
    public AdPostRepository(){
        api = RetrofitClient.getInstance().create(AdApi.class);
    }
    public Observable<AdPostBean> postAd(HashMap<String, Object> param) {
        // The schedulers are attached here, so subscribers can update views without switching
        // threads themselves.
        return api.postAd(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
