/*
 * Creates the news API client from the shared Retrofit instance on each call and returns the raw
 * detail response as a string, subscribed on the IO scheduler.
 */
package com.nordevan.lgd.biz.news.detail;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DetailModelImpl implements NewsDetailContract.DetailModel {
  @Override
  public Observable<String> requestDetail(String api, Object param) {
    NewsApi newsApi = RetrofitClient.getInstance().create(NewsApi.class);
    return newsApi.newsDetail(api, param)
        .subscribeOn(Schedulers.io());
  }
}
