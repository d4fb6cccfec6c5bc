package com.nordevan.lgd.biz.device.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * Answer of tagList: the tags this device subscribes to.
 */
public class PushList extends Status {
    private List<Push> data;

    public List<Push> getData() {
        return data;
    }
}
