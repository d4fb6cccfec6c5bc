/*
 * Wraps a list of ChannelCommend entries; the list stays null until filled.
 */
package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * The recommended channels.
 */
public class ChannelCommendList extends Status {
    private List<ChannelCommend> data;

    public List<ChannelCommend> getData() {
        return data;
    }
}
