/*
 * Pairs a presenter that owns disposables and starts loading through loadHistory with a view that
 * receives the resulting MarketDetailItem list through showMarketItems.
 */
package com.nordevan.lgd.biz.market.history;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public interface MarketHistoryContract {
    interface MarketPresenterContract extends DisposableOwner {
        void loadHistory();
    }

    interface MarketDataView extends MessageView {
        void showMarketItems(List<MarketDetailItem> datas);
    }
}
