package com.nordevan.lgd.update;

public interface DownloadListener {
    /**
     * 初始化进度
     */
    void onDownloadStart(int initialProgress);

    /**
     * 大小计算
     *
     * @param data         读取到的数据
     * @param offset       偏移量
     * @param length       长度
     * @param currentCount 当前总进度已读长度
     */
    void onDownloadProgress(byte[] data, int offset, int length, long currentCount);

    void onDownloadEnded();
}
