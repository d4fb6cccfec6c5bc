package com.nordevan.lgd.net.socket.listener;

/** Hears the stock-watch pushes of the quote socket. */
public interface OnStockWatchListener {

    void onOpportunity(String symbol, String json);

    void onEmotionalReport(String symbol, String json);

    void onFirmBargain(String symbol, String json);

    void onOrder(String symbol, String json);
}
