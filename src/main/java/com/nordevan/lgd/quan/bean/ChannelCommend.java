/*
 * Holds a recommended channel's id and name, read only through getters.
 */
package com.nordevan.lgd.quan.bean;

/**
 * A recommended channel (topic).
 */
public class ChannelCommend {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
