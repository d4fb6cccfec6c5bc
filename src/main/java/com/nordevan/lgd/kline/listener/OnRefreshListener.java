/*
 * Single-method callback, taking no arguments, for a refresh request.
 */
package com.nordevan.lgd.kline.listener;

public interface OnRefreshListener {
    void onRefresh();
}
