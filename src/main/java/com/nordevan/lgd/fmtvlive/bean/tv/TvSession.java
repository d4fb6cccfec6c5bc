package com.nordevan.lgd.fmtvlive.bean.tv;

import java.util.List;

/**
 * How far one replayed video was watched (seconds), kept until the screen closes and reports it.
 */
public class TvSession {
    private final String id;
    private final int playTime;
    private final int allTime;
    private final List<String> paths;

    public TvSession(String id, int playTime, int allTime, List<String> paths) {
        this.id = id;
        this.playTime = playTime;
        this.allTime = allTime;
        this.paths = paths;
    }

    public String getId() {
        return id;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getAllTime() {
        return allTime;
    }

    public List<String> getPaths() {
        return paths;
    }
}
