package com.nordevan.lgd.biz.device.bean;

/**
 * One subscribed tag of this device: the tag's id and whether pushes for it are on (1) or off (0).
 */
public class Push {
    private String tagId;
    private int push;

    public String getTagId() {
        return tagId;
    }

    public int getPush() {
        return push;
    }
}
