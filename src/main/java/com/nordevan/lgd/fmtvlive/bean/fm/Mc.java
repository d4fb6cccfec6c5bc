package com.nordevan.lgd.fmtvlive.bean.fm;

/**
 * The anchor on air: name and picture (an asset name).
 */
public class Mc {
    private String aname;
    private String aimg;

    public String getAname() {
        return aname;
    }

    public String getAimg() {
        return aimg;
    }
}
