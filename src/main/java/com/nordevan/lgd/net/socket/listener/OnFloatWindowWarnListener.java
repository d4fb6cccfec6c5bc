package com.nordevan.lgd.net.socket.listener;

/** Hears the trading opportunities the floating window shows. */
public interface OnFloatWindowWarnListener {

    void onOpportunity(String json, String symbol);
}
