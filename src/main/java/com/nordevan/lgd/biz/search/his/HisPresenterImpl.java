/*
 * Runs the three history-screen operations against its own SearchRepository and sends the results
 * to the view. Each call subscribes to a repository stream and adds the returned Disposable to the
 * inherited disposables, so the fragment can release them all through clearDisposables. Failures
 * are only logged. The view gets no call, so whatever it already shows stays as it is.
 */
package com.nordevan.lgd.biz.search.his;

import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.search.SearchContract;
import com.nordevan.lgd.biz.search.SearchRepository;
import com.nordevan.lgd.biz.search.bean.Hotword;
import com.nordevan.lgd.biz.search.bean.HotwordList;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HisPresenterImpl extends DisposableHost implements HisContract.HisPresenter {

    private HisContract.HisView view;
    private SearchContract.SearchModel searchRepository;

    public HisPresenterImpl(HisContract.HisView view) {
        // Each presenter creates its own repository, and no repository is shared between screens.
        this.searchRepository = new SearchRepository();
        this.view = view;
    }

    @Override
    public void loadHotwords() {

        Disposable disposable = searchRepository.fetchHotwords()
                .compose(new StatusTransformer<>(view))
                .subscribe(new Consumer<HotwordList>() {
                    @Override
                    public void accept(HotwordList hotwordList) throws Exception {
                        // The keyword list sits two levels inside the response: getData() and then
                        // getList().
                        view.showHotwords(hotwordList.getData().getList());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取热搜词失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void loadHistory() {
        Disposable disposable = searchRepository.loadHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Hotword>>() {
                    @Override
                    public void accept(List<Hotword> hotwords) throws Exception {
                        view.showHistory(hotwords);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "从sqlite 获取搜索关键字历史失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void clearHistory() {

        // There is no observeOn here because the result never touches the view.
        Disposable disposable = searchRepository.clearHistory()
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Nothing to do once the history is cleared
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "从sqlite 删除搜索历史记录失败");
                    }
                });

        disposables.add(disposable);
    }

}
