/*
 * Fetches one page of news for a navigation-bar id through the shared Retrofit client, passes the
 * result through NewsTimeFormatter, and subscribes on the io scheduler so the network call runs
 * off the calling thread.
 */
package com.nordevan.lgd.biz.news.story;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.datetime.NewsTimeFormatter;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class StoryDataSource implements StoryContract.StoryApi {

    @Override
    public Observable<NewsList> fetchNewsList(int newsNavBarId, long lastId, int requestCount) {
        return RetrofitClient.getInstance().create(NewsApi.class)
                .newsByNavBar(newsNavBarId, lastId, requestCount)
                .map(new NewsTimeFormatter<NewsList>())
                .subscribeOn(Schedulers.io());
    }
}
