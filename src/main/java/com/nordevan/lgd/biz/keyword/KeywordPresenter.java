/*
 * Drives the keyword screen by pulling data from a KeywordRepository it creates itself and handing
 * the results to the view. loadKeywords fetches the full keyword list only to refresh the local
 * cache. loadKeywordDetail fetches one keyword's detail and shows its data list. Both keep their
 * subscription in the inherited disposables.
 */
package com.nordevan.lgd.biz.keyword;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.keyword.bean.KeywordList;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 关键字 presenter
 */

public class KeywordPresenter extends DisposableHost implements KeywordContract.Presenter {

    private KeywordContract.KeywordDataSource dataSource;
    private KeywordContract.ListView2 view;

    /**
     * The data source is always a new KeywordRepository, so it cannot be swapped in through the
     * constructor.
     */
    public KeywordPresenter(KeywordContract.ListView2 view) {
        this.dataSource = new KeywordRepository();
        this.view = view;
    }

    @Override
    public void loadKeywords() {
        // The list is saved inside map, before the switch to the main thread, so the database
        // write does not run on the main thread; a null or empty list is not saved and the
        // previous cache stays in place.
        Disposable disposable = dataSource.fetchKeywordsRemote()
                .map(new Function<List<Keyword>, List<Keyword>>() {
                    @Override
                    public List<Keyword> apply(List<Keyword> list) throws Exception {
                        if (list != null && list.size() != 0) {
                            dataSource.saveKeywords(JSON.toJSONString(list));
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Keyword>>() {
                    // Nothing is shown on success, because this request only refreshes the cache
                    // that queryCachedKeywords reads.
                    @Override
                    public void accept(List<Keyword> keywordList) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求关键字列表api失败");
                    }
                });
        // Registered in disposables so this request is disposed together with the
        // presenter's other subscriptions.
        disposables.add(disposable);
    }

    /**
     * 获取关键字详情
     */
    @Override
    public void loadKeywordDetail(String keyword) {
        // Results pass through StatusTransformer with the view before their data list is handed to
        // showKeywords; failures are only logged.
        Disposable disposable = dataSource.fetchKeywordDetail(keyword)
                .compose(new StatusTransformer<>(view))
                .subscribe(new Consumer<KeywordList>() {
                    @Override
                    public void accept(KeywordList keywordList) throws Exception {
                        view.showKeywords(keywordList.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求关键字详情失败");
                    }
                });
        disposables.add(disposable);
    }

}
