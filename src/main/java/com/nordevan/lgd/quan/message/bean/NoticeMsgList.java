/*
 * A page of NoticeMsg items under data, beside the inherited Status fields.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Status;

import java.util.List;

/**
 * A page of notice messages.
 */
public class NoticeMsgList extends Status {
    private List<NoticeMsg> data;

    public List<NoticeMsg> getData() {
        return data;
    }
}
