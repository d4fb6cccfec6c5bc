/*
 * Callback interface with start, integer progress and finish notifications.
 */
package com.nordevan.lgd.kline.listener;

public interface OnChartStateListener {
    void onStart();
    void onProgress(int progress);
    void onFinish();
}
