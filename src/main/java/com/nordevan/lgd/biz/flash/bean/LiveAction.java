/*
 * Describes a change to a Live item: the channel id, the item, and an action code. The codes are 1
 * add, 2 modify, 3 delete and 4 event.
 */
package com.nordevan.lgd.biz.flash.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveAction {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_MODIFY = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_EVENT = 4;

    private Integer channelId;
    private Live live;
    private int action;

    /**
     * Leaves action at 0, which matches none of the ACTION constants, until setAction is called.
     */
    public LiveAction() {
    }

    public LiveAction(Integer channelId, Live live, @Action int action) {
        this.channelId = channelId;
        this.live = live;
        this.action = action;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    /**
     * Has SOURCE retention, so the marker is dropped at compile time and nothing checks it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }
}
