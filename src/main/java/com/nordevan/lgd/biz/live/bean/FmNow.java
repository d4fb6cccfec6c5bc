package com.nordevan.lgd.biz.live.bean;

/**
 * The radio's anchor file: who is on air, as data.
 */
public class FmNow {
    private AnchorData data;

    public AnchorData getData() {
        return data;
    }
}
