/*
 * A plain holder pairing a list of live programs with a list of prevue programs, each read and
 * replaced whole through its getter and setter.
 */
package com.nordevan.lgd.fmtvlive.bean.tv;

import java.util.List;

public class TvNow {

    private List<TvData> live;
    private List<TvData> prevue;

    public List<TvData> getLive() {
        return live;
    }

    public void setLive(List<TvData> live) {
        this.live = live;
    }

    public List<TvData> getPrevue() {
        return prevue;
    }

    public void setPrevue(List<TvData> prevue) {
        this.prevue = prevue;
    }
}
