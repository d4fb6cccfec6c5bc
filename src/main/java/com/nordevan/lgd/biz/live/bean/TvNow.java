package com.nordevan.lgd.biz.live.bean;

/**
 * The live TV service's answer to "now": the current and upcoming programmes as data.
 */
public class TvNow {
    private TvStatus data;

    public TvStatus getData() {
        return data;
    }
}
