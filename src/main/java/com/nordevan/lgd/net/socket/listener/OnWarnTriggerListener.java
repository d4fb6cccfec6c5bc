package com.nordevan.lgd.net.socket.listener;

/** Hears a price warning that fired: the instrument, its price, its change and the warned value. */
public interface OnWarnTriggerListener {

    void onTrigger(String code, float price, float riseFallPercent, float warnValue);
}
