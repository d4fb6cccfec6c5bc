package com.nordevan.lgd.net.socket.listener;

/** Hears flash news: each new item, the cached items sent on connect, and the connection itself. */
public interface OnFlashListener {

    void onMessage(String msg);

    void onCacheNews(String msg);

    void onSocketConnnect();
}
