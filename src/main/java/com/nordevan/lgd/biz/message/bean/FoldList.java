package com.nordevan.lgd.biz.message.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * A list answer of the message service.
 */
public class FoldList extends Status {
    private List<FoldMsg> data;

    public List<FoldMsg> getData() {
        return data;
    }
}
