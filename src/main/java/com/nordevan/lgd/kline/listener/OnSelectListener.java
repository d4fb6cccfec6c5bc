/*
 * Single-method callback that receives the selected indicator as a string.
 */
package com.nordevan.lgd.kline.listener;

public interface OnSelectListener {
    void onSelect(String indicator);
}
