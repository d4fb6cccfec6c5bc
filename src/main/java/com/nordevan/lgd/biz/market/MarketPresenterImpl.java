/*
 * Drives the market screen by starting the repository's network refresh of the market list and,
 * alongside it, showing the cached list from the database on the main thread. Lists handed back by
 * the view are written to that same cache. Each subscription is added to the inherited disposables
 * container so that they can be cancelled together.
 */
package com.nordevan.lgd.biz.market;

import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MarketPresenterImpl extends DisposableHost implements MarketContract.MarketPresenter {

    private MarketContract.MarketView view;
    private MarketContract.MarketRepository repository;

    public MarketPresenterImpl(MarketContract.MarketView view) {
        this.repository = new MarketRepositoryImpl();
        this.view = view;
    }

    @Override
    public void loadMarketData() {
        // observeOptional subscribes at once and runs on its own. Its result never comes back to
        // this presenter and only changes the database cache read below.
        Disposable marketDisposable = repository.observeOptional();

        //查找是否有缓存
        Disposable cacheDisposable = repository.getMarketCache()
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketData>>() {
                    @Override
                    public void accept(List<MarketData> cache) throws Exception {
                        // firstElement lets only the first cached value through, so later writes
                        // to the cache do not reach the view through this subscription. Read
                        // errors are only logged.
                        view.showMarketData(cache);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "从db读取行情列表失败");
                    }
                });

        disposables.add(cacheDisposable);
        disposables.add(marketDisposable);
    }

    @Override
    public void updateMarketData(List<MarketData> stocks) {
        final Disposable disposable = repository.saveMarketCache(stocks);

        disposables.add(disposable);
    }
}
