/*
 * Declares the two sides of a candle chart screen. The view side receives candle lists, market
 * detail and load-more outcomes. The presenter side requests klines, subscribes symbols and
 * quotes, saves candles, walks history files page by page and sets price precision. The presenter
 * side also extends DisposableOwner.
 */
package com.nordevan.lgd.biz.market.candle;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.bean.KlineQuote;

import java.util.List;

public interface CandleContract {

    interface CandleView extends MessageView {

        void setNewDatas(List<OHLCEntity> data);

        void appendCandle(OHLCEntity o);

        void showCandles(List<OHLCEntity> list);

        void setMarketDetail(MarketDetailItem detailItem);

        void setLoadMoreFailed();

        void computeKdj();

        void isGoogleChannel();

        /** The first page's candles are held for the next history page; a view needs no notice. */
        default void onPendingCandlesReady() {
        }
    }

    interface CandlePresenter extends DisposableOwner {

        long computeEndTime(long time, int type);

        void requestKline(String code, String market);

        void subscribeSymbols(String[] symbols);

        void saveCandles(List<OHLCEntity> data, String symbol, byte type);

        /**
         * Takes the file names returned for one history page; the fragment's first request asks
         * for page 1.
         */
        void loadHistoryFiles(List<String> list, int page);

        void loadHistoryPage(List<String> list, int timeType, int remainSize);

        void setHistoryCandles(List<OHLCEntity> datas);

        void subscribeQuotes(KlineQuote[] quotes);

        void setPriceScale(float scale, int precision);
    }
}
