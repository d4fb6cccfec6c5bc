/*
 * Lists channels using ChannelInfo.DataBean as each entry, so both share one shape.
 */
package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * All channels (topics).
 */
public class Channels extends Status {
    private List<ChannelInfo.DataBean> data;

    public List<ChannelInfo.DataBean> getData() {
        return data;
    }
}
