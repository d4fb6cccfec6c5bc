/*
 * Serves hybrid news data from a Retrofit-generated NewsApi. Each call builds an API instance from
 * the shared RetrofitClient and subscribes on the RxJava io scheduler, so the request runs off the
 * main thread, while callers pick the thread they observe on. Only fetchNews passes its result
 * through NewsTimeFormatter; the topic and subscription calls return the API result as it comes.
 */
package com.nordevan.lgd.biz.news.hybird;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.TopicList;
import com.nordevan.lgd.biz.news.datetime.NewsTimeFormatter;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;

public class HybirdRepository implements HybirdContract.NewsDataSource {
    @Override
    public Observable<NewsList> fetchNews(int tabId, long offset, int pageSize) {
        // Requests one page for the tab, then maps each NewsList through NewsTimeFormatter before
        // it reaches the subscriber.
        return RetrofitClient.getInstance()
                .create(NewsApi.class)
                .newsByNavBar(tabId, offset, pageSize)
                .map(new NewsTimeFormatter<>())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<TopicList> fetchTopics(int offset, int count) {
        // Hot topics are fetched as offset and count, with no post-processing.
        return RetrofitClient.getInstance().create(NewsApi.class).hotTopics(offset, count).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<NewsList> fetchNewsByOffset(long offset) {
        // Only the offset is sent to the subscriptions endpoint; no tab or page size is involved.
        return RetrofitClient.getInstance().create(NewsApi.class).subscriptions(offset).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
