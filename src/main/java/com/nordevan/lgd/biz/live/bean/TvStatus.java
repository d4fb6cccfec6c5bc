/*
 * Holds two lists of TvLive entries, live and prevue, with plain accessors; either list stays null
 * until it is set.
 */
package com.nordevan.lgd.biz.live.bean;

import java.util.List;

public class TvStatus {
    private List<TvLive> live;

    private List<TvLive> prevue;

    public List<TvLive> getLive() {
        return live;
    }

    public void setLive(List<TvLive> live) {
        this.live = live;
    }

    public List<TvLive> getPrevue() {
        return prevue;
    }

    public void setPrevue(List<TvLive> prevue) {
        this.prevue = prevue;
    }
}
