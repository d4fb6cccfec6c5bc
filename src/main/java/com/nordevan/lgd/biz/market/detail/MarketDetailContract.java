/*
 * Pairs the market detail screen's view callbacks with the presenter operations that feed them.
 * The presenter loads details, technical analysis and feed pages by code and exchange, and checks,
 * adds and removes watchlist entries. The view receives the results through its show methods. The
 * view also inherits PageView and MessageView, and the presenter inherits DisposableOwner.
 */
package com.nordevan.lgd.biz.market.detail;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.quan.bean.Feed;

import java.util.List;

public interface MarketDetailContract {

    interface MarketDetailView extends PageView, MessageView {
        void showLoading(boolean refresh);
        void showDetail(MarketDetailItem item);
        void showChartLevel(ChartLevel data);
        void showAddOptionalResult(Boolean data);
        void showFeeds(List<Feed.DataBean> data, String feedCode);
    }

    interface MarketDetailPresenter extends DisposableOwner {
        void loadTcAnalysis(String code);
        void loadFeedPage(String code, String exchange, String type);
        void loadMarketDetail(String code, String exchange);
        void checkInWatchlist(String code, String exchange);
        void removeFromWatchlist(MarketDetailItem item);
        void removeFromWatchlistFrom(MarketDetailItem item, String from);
        void addToWatchlist(String source, MarketDetailItem item);
        void addToWatchlistAfterLogin(String source, MarketDetailItem item);
        void addToWatchlistWithNotice(String source, MarketDetailItem item);
        /**
         * Takes an RxJava Action as the continuation to run after the login prompt.
         */
        void showLoginPromptThen(io.reactivex.functions.Action continueCallback);
    }
}
