/*
 * Pairs the warning-list view, which shows warnings grouped by stock and removes deleted ones by
 * id, with a presenter whose start and stop bracket its socket listening.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.Warn;

import java.util.List;

public interface WarnListContract {
    interface WarnListView {
        void showWarns(List<Warn> warns);

        void showMarketDetails(List<MarketDetailItem> items);

        void onWarnDeleted(long warnId);
    }

    interface WarnListPresenter {
        void start();

        void deleteWarns(List<Warn> warns);

        void loadWarnList();

        void stop();
    }
}
