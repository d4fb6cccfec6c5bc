/* Stand-in for com.lzy.okgo.model.Progress of the OkGo library (not served): the state of one download, kept by DownloadManager. */
package com.lzy.okgo.model;

import android.os.SystemClock;

import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /**
     * Unlike OkGo's Progress, this one has no priority field and no field holding the request.
     */
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    /** Bytes a second, over the last measured stretch. */
    public transient long speed;
    public int status;
    public long date = System.currentTimeMillis();
    public Serializable extra1;
    public Serializable extra2;
    public Serializable extra3;
    public transient Throwable exception;

    private transient long mLastRefreshTime;
    private transient long mBytesSinceRefresh;

    /** Adds written bytes and works out the fraction and speed. */
    public static void changeProgress(Progress progress, long writeSize) {
        progress.currentSize += writeSize;
        progress.mBytesSinceRefresh += writeSize;
        if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - progress.mLastRefreshTime;
        if (elapsed >= 300 || progress.currentSize == progress.totalSize) {
            progress.speed = elapsed > 0 ? progress.mBytesSinceRefresh * 1000 / elapsed : 0;
            progress.mLastRefreshTime = now;
            progress.mBytesSinceRefresh = 0;
        }
    }

    public Progress copy() {
        Progress p = new Progress();
        p.tag = tag;
        p.url = url;
        p.folder = folder;
        p.filePath = filePath;
        p.fileName = fileName;
        p.fraction = fraction;
        p.totalSize = totalSize;
        p.currentSize = currentSize;
        p.speed = speed;
        p.status = status;
        p.date = date;
        p.extra1 = extra1;
        p.extra2 = extra2;
        p.extra3 = extra3;
        p.exception = exception;
        return p;
    }
}
