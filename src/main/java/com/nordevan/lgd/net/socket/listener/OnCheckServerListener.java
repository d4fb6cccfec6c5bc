package com.nordevan.lgd.net.socket.listener;

import com.nordevan.lgd.net.socket.bean.Status;

/** Hears the state of the quote and news sockets and when each last got a message (server check page). */
public interface OnCheckServerListener {

    void onMarketSocketChanged(Status status);

    void onFlashSocketChanged(Status status);

    void onMarketMessage(long time);

    void onFlashMessage(long time);
}
