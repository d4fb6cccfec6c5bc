/*
 * Builds the network calls for the search screen: each method first takes the current server URL
 * from ServerPicker, then makes the ForumApi request against it with a fixed action name.
 */
package com.nordevan.lgd.quan.search;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.HotTags;
import com.nordevan.lgd.quan.bean.SearchList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SearchModelImpl implements SearchContract.SearchModel {
    @Override
    public Observable<HotTags> fetchHotTags() {
        return ServerPicker.getCurrentServer()
        .observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<HotTags>>() {
            @Override
            public ObservableSource<HotTags> apply(String serverUrl) throws Exception {
                return RetrofitClient.getInstance().create(ForumApi.class).getHotTags(serverUrl, "hotwords");
            }
        });
    }

    @Override
    public Observable<SearchList> fetchSearchResults(final String keyword, final int type, final int page) {
        return ServerPicker.getCurrentServer()
        .observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<SearchList>>() {
            @Override
            public ObservableSource<SearchList> apply(String serverUrl) throws Exception {
                // type and page are passed through unchanged; SearchPresenter sends 20 as type.
                return RetrofitClient.getInstance().create(ForumApi.class).searchList(serverUrl,"search", keyword, type, page);
            }
        });
    }
}
