/*
 * Loads the stored market history rows from the local database and shows them in the view as a
 * list of MarketDetailItem. Each row is mapped with MarketDetailItem.MAPPER, and the result is
 * delivered on the Android main thread so the view can touch its widgets directly. The
 * subscription goes into the inherited disposables container, which ties its lifetime to this
 * host.
 */
package com.nordevan.lgd.biz.market.history;

import com.nordevan.lgd.biz.market.MarketContract.MarketRepository;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.db.manager.DatabaseManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MarketHistoryLoader extends DisposableHost implements MarketHistoryContract.MarketPresenterContract {

    private MarketHistoryContract.MarketDataView view;
    private MarketRepository dataSource = new MarketRepositoryImpl();

    public MarketHistoryLoader(MarketHistoryContract.MarketDataView view) {
        this.view = view;
    }

    @Override
    public void loadHistory() {
        // The first argument names the table the query reads and the second is the SQL that
        // selects every column of every row.
        Disposable disposable = DatabaseManager.getInstance()
                .query("tb_market_history",
                        "select * from tb_market_history")
                .mapToList(MarketDetailItem.MAPPER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketDetailItem>>() {
            @Override
            public void accept(List<MarketDetailItem> marketDetailItems) throws Exception {
                view.showMarketItems(marketDetailItems);
            }
        });
        // Without this the subscription would be held nowhere and could keep calling the view
        // after the host has been torn down.
        disposables.add(disposable);
    }
}
