/*
 * Interface the chart fragment uses to pass data to its host. The data is the newest candle, bid
 * and ask prices, and a formatted quote with reference price, precision and rise/fall.
 */
package com.nordevan.lgd.biz.market.callback;

import com.nordevan.lgd.kline.bean.OHLCEntity;

public interface KLineCallback {
    void updateCandle(OHLCEntity candle);
    void updateBidAsk(float bid, float ask);
    void updateQuote(OHLCEntity ohlcEntity, float initClose, int precision, float riseFall);
    void refreshQuote(OHLCEntity ohlcEntity, float initClose, int precision, float riseFall);
}
