/*
 * Event carrying a playback position and, optionally, a URL. The no-argument and single-argument
 * constructors leave playUrl null, and playTime stays 0 unless a constructor or setter provides
 * it.
 */
package com.nordevan.lgd.vsplay.entity;

public class SeekToEvent {
    private long playTime = 0;
    private String playUrl;

    public SeekToEvent() {
    }

    public SeekToEvent(long playTime) {
        this.playTime = playTime;
    }

    public SeekToEvent(long playTime, String playUrl) {
        this.playTime = playTime;
        this.playUrl = playUrl;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
