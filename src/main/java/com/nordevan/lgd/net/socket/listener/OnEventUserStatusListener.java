package com.nordevan.lgd.net.socket.listener;

/** Hears changes of the signed-in user's socket status (kicked off, logged in elsewhere, ...). */
public interface OnEventUserStatusListener {

    void onStatusChanged(int status);
}
