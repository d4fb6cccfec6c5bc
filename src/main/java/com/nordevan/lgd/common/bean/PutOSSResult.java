package com.nordevan.lgd.common.bean;

/** Progress of one upload: the local file, the URL it gets, and the bytes sent of the total. */
public class PutOSSResult {

    private final String filePath;
    private final String url;
    private final long currentSize;
    private final long totalSize;

    public PutOSSResult(String filePath, String url, long currentSize, long totalSize) {
        this.filePath = filePath;
        this.url = url;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
