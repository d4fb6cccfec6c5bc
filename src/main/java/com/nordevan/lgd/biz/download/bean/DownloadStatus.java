/*
 * Pairs a URL with a status code, and renders the code as Chinese display text through status(),
 * which toString also uses. These codes (1 downloading, 2 queued, 3 paused, 4 finished, 5 error,
 * -1 none) are numbered apart from the 0 to 5 codes that DownloadAdapter checks.
 */
package com.nordevan.lgd.biz.download.bean;

public class DownloadStatus {

    /** 下载中 */
    public static final int DOWNING = 1;
    /** 队列等待中 */
    public static final int PENDING = 2;
    /** 暂停中 */
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;
    public static final int NONE = -1;


    private String url;
    private int status;

    public DownloadStatus(String url, int status) {
        this.url = url;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return status(status);
    }

    public static String status(int code) {
        switch (code) {
            case NONE:
                return "不存在";
            case DOWNING:
                // 下载中
                return "下载中";
            case PENDING:
                // 队列等待中
                return "队列中";
            case PAUSE:
                // 暂停中
                return "暂停中";
            case FINISH:
                return "已完成";
            case ERROR:
                return "错误";
            // Unknown codes return a generic non-existent-status label instead of throwing.
            default:
                return "不存在的状态";
        }
    }
}
