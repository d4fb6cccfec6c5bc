/*
 * Carries one download row's state between the list data and DownloadAdapter. getItemType picks
 * the row layout through BaseMultiItemQuickAdapter. status uses the 0 to 5 codes that
 * DownloadAdapter checks, and max and current are byte counts written by download callbacks.
 * progress holds the display text that updateProgressText derives from status and max, and
 * isChecked backs the edit-mode checkbox.
 */
package com.nordevan.lgd.biz.download.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DownloadInfo implements MultiItemEntity {
    /**
     * Defaults to TYPE_NORMAL. Of the constructors, only the one taking time changes it (to
     * TYPE_PDF_NORMAL), so edit layouts need setItemType.
     */
    private int itemType = TYPE_NORMAL;

    /**
     * Each value maps to a layout registered in DownloadAdapter's constructor; the normal and edit
     * variants differ in showing a download button or a selection checkbox.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_PDF_NORMAL = 2;
    public static final int TYPE_PDF_EDIT = 3;

    @Override
    public String toString() {
        // Lists every field except time and extra3.
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", status=" + status +
                ", notifyId=" + notifyId +
                ", progress='" + progress + '\'' +
                ", localPath='" + localPath + '\'' +
                ", speed=" + speed +
                ", isChecked=" + isChecked +
                ", max=" + max +
                ", current=" + current +
                ", itemType=" + itemType +
                ", isVip=" + isVip +
                ", isElite=" + isElite +
                '}';
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    private String url;
    /**
     * Shown in place of size text on PDF rows; set only by the PDF constructor or by setTime.
     */
    private String time;


    private String thumbUrl;
    private String videoTitle;
    /**
     * Uses the adapter's numbering, not the DownloadStatus constants.
     */
    private int status;
    private int notifyId;
    /**
     * Rewritten by DownloadAdapter.updateProgressText for statuses 0 to 5, so a value passed to a
     * constructor lasts only until the row is first bound with such a status.
     */
    private String progress;
    private String localPath;
    private int speed;
    private boolean isChecked;
    /**
     * Byte counts kept as long; the adapter widens them to double when drawing the bar.
     */
    private long max;
    private long current;
    private String extra3;
    /**
     * isVip and isElite are plain strings, stored exactly as given.
     */
    private String isVip;

    public String getIsVip() {
        return isVip;
    }

    public String getIsElite() {
        return isElite;
    }

    public void setIsElite(String isElite) {
        this.isElite = isElite;
    }

    private String isElite;

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * Sets only url and status; thumbnail, title and the other fields stay at their defaults.
     */
    public DownloadInfo(String url, int status) {
        this.url = url;
        this.status = status;
    }

    public DownloadInfo(String url, int status, String thumbUrl, String videoTitle, int notifyId) {
        this.url = url;
        this.status = status;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.notifyId = notifyId;
    }

    public DownloadInfo(String url, int status, String thumbUrl, String videoTitle, String progress) {
        this.url = url;
        this.status = status;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.progress = progress;
    }

    public DownloadInfo(String localPath, String url, int status, String thumbUrl, String videoTitle, String progress) {
        this.localPath = localPath;
        this.url = url;
        this.status = status;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.progress = progress;
    }

    /**
     * The only constructor that sets time, and the only one that marks the row TYPE_PDF_NORMAL.
     */
    public DownloadInfo(String localPath, String url, int status, String thumbUrl, String videoTitle, String progress, long max, long current,String time) {
        this.localPath = localPath;
        this.url = url;
        this.status = status;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.progress = progress;
        this.max = max;
        this.current = current;
        this.time = time;
        this.itemType = TYPE_PDF_NORMAL;
    }


    /**
     * isVip comes second, before url; argument order differs across these overloads, and adjacent
     * String parameters swapped by mistake still compile.
     */
    public DownloadInfo(String localPath,String  isVip, String url, int status, String thumbUrl, String videoTitle, String progress, long max, long current) {
        this.localPath = localPath;
        this.url = url;
        this.status = status;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.progress = progress;
        this.max = max;
        this.current = current;
        this.isVip=isVip;
    }

    /**
     * The only constructor that sets extra3 and isElite; the leading strings are localPath,
     * extra3, isElite and isVip, in that order.
     */
    public DownloadInfo(String localPath,String extra3 ,String isElite,String isVip, String url, int status, String thumbUrl, String videoTitle, String progress, long max, long current) {
        this.localPath = localPath;
        this.url = url;
        this.status = status;
        this.extra3=extra3;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.progress = progress;
        this.max = max;
        this.current = current;
        this.isVip=isVip;
        this.isElite = isElite;
    }

    /**
     * Takes max first and leaves current at 0.
     */
    public DownloadInfo(long max, String url, int status, String thumbUrl, String videoTitle, int notifyId) {
        this.max = max;
        this.url = url;
        this.status = status;
        this.thumbUrl = thumbUrl;
        this.videoTitle = videoTitle;
        this.notifyId = notifyId;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }
}
