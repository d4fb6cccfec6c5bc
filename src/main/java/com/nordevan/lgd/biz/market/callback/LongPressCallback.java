/*
 * Receives chart long-press events: the start, each selected candle with the close of the candle
 * at the next index, and the end.
 */
package com.nordevan.lgd.biz.market.callback;

import com.nordevan.lgd.kline.bean.OHLCEntity;

public interface LongPressCallback {
    void onLongPressStart();

    void onCandleSelected(OHLCEntity entity, float nextPrice);

    void onLongPressEnd();
}
