package com.nordevan.lgd.net.socket.listener;

import com.nordevan.lgd.net.socket.bean.STWarn;

import java.util.List;

/** Hears the answers to the price-warning packets: the list, a set and a delete. */
public interface OnQuoteWarnListener {

    void onGetWarnList(List<STWarn> warnList);

    void onSetWarn(int result, long warnId);

    void onDelWarn(int result, long warnId);
}
