package com.nordevan.lgd.biz.live.bean;

/**
 * A radio anchor: name, picture (a file name until the loader makes it an address) and whether
 * the anchor is on air (online 1).
 */
public class Anchor {
    private String aname;
    private String aimg;
    private int online;

    public String getAname() {
        return aname;
    }

    public String getAimg() {
        return aimg;
    }

    public void setAimg(String aimg) {
        this.aimg = aimg;
    }

    public int getOnline() {
        return online;
    }
}
