/*
 * Single-method callback that receives the clicked event's identifier as a string.
 */
package com.nordevan.lgd.kline.listener;

public interface OnEventClickListener {
    void onEventClick(String eventId);
}
