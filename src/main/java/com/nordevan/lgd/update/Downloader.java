/*
 * Contract for a cancellable download that can start at a byte offset and report progress to a
 * listener.
 */
package com.nordevan.lgd.update;

public interface Downloader {
    void start(int from);

    void setListener(DownloadListener listener);

    void cancel();
}
