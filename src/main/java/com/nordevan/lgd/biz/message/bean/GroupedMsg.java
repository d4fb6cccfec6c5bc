package com.nordevan.lgd.biz.message.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * A list answer of the message service.
 */
public class GroupedMsg extends Status {
    private List<MsgItem> data;

    public List<MsgItem> getData() {
        return data;
    }
}
