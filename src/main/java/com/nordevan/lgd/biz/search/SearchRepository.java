/*
 * Supplies search data from two sources: remote calls through a SearchApi built from the Retrofit
 * client, and the local "tb_searchhis" history table through DatabaseManager. Network calls are
 * subscribed on the IO scheduler. History writes move their work onto it with observeOn, and
 * loadHistory sets no scheduler of its own.
 */
package com.nordevan.lgd.biz.search;

import com.nordevan.lgd.biz.search.api.SearchApi;
import com.nordevan.lgd.biz.search.bean.Hotword;
import com.nordevan.lgd.biz.search.bean.HotwordList;
import com.nordevan.lgd.biz.search.bean.SearchList;
import com.nordevan.lgd.biz.search.bean.SearchPlaceholder;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.db.manager.DatabaseManager;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchRepository implements SearchContract.SearchModel {

    @Override
    public Observable<HotwordList> fetchHotwords() {
        // A new API proxy is created from the shared client on each call.
        SearchApi api = RetrofitClient.getInstance().create(SearchApi.class);
        return api.getHotWords()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Hotword>> loadHistory() {
        DatabaseManager manager = DatabaseManager.getInstance();
        // Reads every row of the history table and maps each row through Hotword.MAPPER into a
        // list.
        return manager.query("tb_searchhis", "select * from tb_searchhis")
                .mapToList(Hotword.MAPPER);
    }

    @Override
    public Observable<Long> clearHistory() {
        // Observable.just followed by observeOn moves the map, and so the delete, onto the IO
        // scheduler while the emission starts on the subscribing thread; the emitted Long is the
        // delete's return value.
        return Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Long>() {
                    @Override
                    public Long apply(Integer ignore) throws Exception {
                        DatabaseManager manager = DatabaseManager.getInstance();
                        long result = manager.delete("tb_searchhis", null);
                        return result;
                    }
                });
    }

    @Override
    public Observable<SearchList> searchWithType(String keyword, String type, int market, int page, int top, Integer vipType,String flashTag) {
        SearchApi api = RetrofitClient.getInstance().create(SearchApi.class);
        return api.search(keyword, type, market, page, top, vipType,flashTag)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<SearchList> searchGlobal(final String market, final String keyword, Integer vipType, int top, long actionTime) {
        SearchApi api = RetrofitClient.getInstance().create(SearchApi.class);
        // The API takes keyword before market, the reverse of this method's parameter order.
        return api.searchMarket( keyword, market, vipType, top, actionTime)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Long> insertHistory(final String keyword) {
        // Uses the same just-then-observeOn pattern as clearHistory, so the insert runs on the IO
        // scheduler; the keyword is stored as the name of a new Hotword row.
        return Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Long>() {
                    @Override
                    public Long apply(Integer ignore) throws Exception {
                        DatabaseManager manager = DatabaseManager.getInstance();
                        long result = manager.insert("tb_searchhis", new Hotword.Builder().name(keyword).build());
                        return result;
                    }
                });
    }

    @Override
    public Observable<SearchPlaceholder> fetchPlaceholder() {
        SearchApi api = RetrofitClient.getInstance().create(SearchApi.class);
        return api.getPlaceholders()
                .subscribeOn(Schedulers.io());
    }
}
