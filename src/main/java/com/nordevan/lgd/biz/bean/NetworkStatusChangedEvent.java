package com.nordevan.lgd.biz.bean;

/**
 * Posted when the network comes up (true) or goes down (false).
 */
public class NetworkStatusChangedEvent {
    private final boolean connect;

    public NetworkStatusChangedEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
