/*
 * Groups the contracts of the market screen: a repository for market, category and optional stock
 * data, a presenter that loads and reorders market data, and a view that shows it. The presenter
 * reports results back through showMarketData on the view.
 */
package com.nordevan.lgd.biz.market;

import com.nordevan.lgd.biz.market.bean.HotList;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class MarketContract {

    /**
     * Most reads and writes return Observables; saveOptionalList and replaceOptionalList answer
     * directly with a boolean, while observeOptional and saveMarketCache hand back a Disposable
     * for the caller to dispose.
     */
    public interface MarketRepository {
        Observable<List<MarketData>> getMarketCache();

        boolean saveOptionalList(List<MarketDetailItem> items);

        boolean replaceOptionalList(List<MarketDetailItem> items);

        io.reactivex.disposables.Disposable observeOptional();

        Observable<List<MarketDetailItem>> getOptionalStocks();

        Observable<Boolean> replaceOptionalAsync(List<MarketDetailItem> items);

        Observable<List<MarketDetailItem>> getStocksByCate(String mainCate, String subCate);

        Observable<MarketDetailItem> findStock(String code, String exchange);

        Observable<Long> addOptional(String action, MarketDetailItem item);

        Observable<Long> deleteOptional(MarketDetailItem item);

        Observable<List<MarketDetailItem>> getAllStocks();

        Observable<Boolean> saveOptional(MarketDetailItem item);

        Observable<HotList> loadHotList();

        Observable<Map<String, MarketDetailItem>> getStockMap();

        io.reactivex.disposables.Disposable saveMarketCache(List<MarketData> stocks);
    }

    /**
     * Extends DisposableOwner so the fragment can clear the presenter's subscriptions in
     * onDestroyView.
     */
    interface MarketPresenter extends DisposableOwner{
        void loadMarketData();

        void updateMarketData(List<MarketData> data);
    }

    public interface MarketView extends MessageView {
        void showMarketData(List<MarketData> marketData);
    }


}
