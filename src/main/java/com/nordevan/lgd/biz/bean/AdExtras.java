package com.nordevan.lgd.biz.bean;

/**
 * Body part of an ad extras report: the extras string the ad handed over.
 */
public class AdExtras {
    private String extras;

    public AdExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }
}
