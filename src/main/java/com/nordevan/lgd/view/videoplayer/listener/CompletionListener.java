/*
 * Single no-argument callback that implementers receive when completion is signalled.
 */
package com.nordevan.lgd.view.videoplayer.listener;

public interface CompletionListener {
    void onComplete();
}
