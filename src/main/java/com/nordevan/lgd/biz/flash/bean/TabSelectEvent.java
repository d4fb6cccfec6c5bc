package com.nordevan.lgd.biz.flash.bean;

/**
 * Posted when a flash channel tab is selected.
 */
public class TabSelectEvent {

    private Channel channel;

    public TabSelectEvent(Channel channel) {
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
