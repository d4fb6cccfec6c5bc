/*
 * A page of FollowMsg items under data, beside the inherited Status fields.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Status;

import java.util.List;

/**
 * A page of follow messages.
 */
public class FollowMsgList extends Status {
    private List<FollowMsg> data;

    public List<FollowMsg> getData() {
        return data;
    }
}
