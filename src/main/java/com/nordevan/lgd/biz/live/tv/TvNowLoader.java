/*
 * Supplies the current TV programme by calling LiveApi.fetchTvNow through the shared Retrofit
 * client.
 */
package com.nordevan.lgd.biz.live.tv;

import com.nordevan.lgd.biz.live.api.LiveApi;
import com.nordevan.lgd.biz.live.bean.TvNow;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TvNowLoader implements TvNowProviders.TvNowProvider {
    @Override
    public Observable<TvNow> getTvNow() {
        // The request runs on the IO scheduler; no mapping or error handling is added.
        return RetrofitClient.getInstance().create(LiveApi.class).fetchTvNow()
                .subscribeOn(Schedulers.io());
    }

}
