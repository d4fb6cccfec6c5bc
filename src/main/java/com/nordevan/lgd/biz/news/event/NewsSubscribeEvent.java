package com.nordevan.lgd.biz.news.event;

/**
 * Event: a topic tag was subscribed or unsubscribed (subStatus 1), with its push state.
 */
public class NewsSubscribeEvent {
    private String tagId;
    private int subStatus;
    private int push;
    private int status;

    public String getTagId() {
        return tagId;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public int getPush() {
        return push;
    }

    public NewsSubscribeEvent(String tagId, boolean subscribe, int push, int status) {
        this.tagId = tagId;
        this.subStatus = subscribe ? 1 : 0;
        this.push = push;
        this.status = status;
    }
}
