package com.nordevan.lgd.biz.market;

import com.nordevan.lgd.biz.market.bean.HotList;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.p;

import java.util.List;
import java.util.Map;

/**
 * Groups the repository, presenter and view contracts for the market page.
 */
public class MarketContract {

    /**
     * Most calls return streams; isOptionalSaved and removeOptional answer synchronously.
     */
    public interface MarketRepository {
        p<List<MarketData>> loadMarketData();

        boolean isOptionalSaved(List<MarketDetailItem> items);

        boolean removeOptional(List<MarketDetailItem> items);

        io.reactivex.disposables.b observeOptional();

        p<List<MarketDetailItem>> loadLocalOptional();

        p<Boolean> saveOptionalList(List<MarketDetailItem> items);

        p<List<MarketDetailItem>> loadOptionalByCate(String marketData1, String s);

        p<MarketDetailItem> findOptional(String code, String source);

        p<Long> saveOptionalWithKey(String key, MarketDetailItem item);

        p<Long> insertOptional(MarketDetailItem item);

        p<List<MarketDetailItem>> loadOptionalItems();

        p<Boolean> saveOptional(MarketDetailItem item);

        p<HotList> loadHotList();

        p<Map<String, MarketDetailItem>> loadOptionalMap();

        io.reactivex.disposables.b subscribeMarketData(List<MarketData> old);
    }

    /**
     * Presenters own disposables, which the fragment clears in onDestroyView.
     */
    interface MarketPresenter extends DisposableOwner{
        void loadMarketData();

        void updateMarketData(List<MarketData> data);
    }

    public interface MarketView extends MessageView {
        void showMarketData(List<MarketData> marketData);
    }


}
