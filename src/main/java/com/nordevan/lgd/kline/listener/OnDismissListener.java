/*
 * Single-method callback, taking no arguments, for a dismiss notification.
 */
package com.nordevan.lgd.kline.listener;

public interface OnDismissListener {
    void onDismiss();
}
