/*
 * Fetches one page of trade school data for a stock through the shared Retrofit client's NewsApi,
 * subscribing on the IO scheduler so the request runs off the caller's thread.
 */
package com.nordevan.lgd.biz.news.tradeschool;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.TradeSchoolData;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TradeSchoolRepository implements TradeSchoolContract.TradeSchoolService {
    @Override
    public Observable<TradeSchoolData> fetchTradeSchoolPage(String stockId, long page, int pageSize) {
        return RetrofitClient.getInstance()
                .create(NewsApi.class)
                .tradeSchoolNews(stockId, page, pageSize)
                .subscribeOn(Schedulers.io());
    }
}
