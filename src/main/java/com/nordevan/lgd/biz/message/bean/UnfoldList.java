package com.nordevan.lgd.biz.message.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * A list answer of the message service.
 */
public class UnfoldList extends Status {
    private List<UnfoldDetail> data;

    public List<UnfoldDetail> getData() {
        return data;
    }
}
