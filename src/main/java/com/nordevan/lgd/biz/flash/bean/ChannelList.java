package com.nordevan.lgd.biz.flash.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of the flash channel list.
 */
public class ChannelList extends Status {

    private List<Channel> data;

    public List<Channel> getData() {
        return data;
    }

    public void setData(List<Channel> data) {
        this.data = data;
    }
}
