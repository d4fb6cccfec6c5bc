/*
 * A page of CommentMsg items under data, beside the inherited Status fields.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Status;

import java.util.List;

/**
 * A page of comment messages.
 */
public class CommentMsgList extends Status {
    private List<CommentMsg> data;

    public List<CommentMsg> getData() {
        return data;
    }
}
