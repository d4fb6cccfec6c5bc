/*
 * Implements the OnStockWatchListener callbacks as empty methods, so a subclass can override only
 * the events it cares about and ignore the rest.
 */
package com.nordevan.lgd.biz.vip.fxpanel.callback;

import com.nordevan.lgd.net.socket.listener.OnStockWatchListener;

public class EmptyStockWatchListener implements OnStockWatchListener {

    @Override
    public void onOpportunity(String symbol, String json) {

    }

    @Override
    public void onFirmBargain(String symbol, String json) {

    }

    @Override
    public void onOrder(String symbol, String json) {

    }

    @Override
    public void onEmotionalReport(String symbol, String json) {

    }
}
