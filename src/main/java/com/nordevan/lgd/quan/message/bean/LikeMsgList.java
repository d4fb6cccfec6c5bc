/*
 * A page of LikeMsg items under data, beside the inherited Status fields.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Status;

import java.util.List;

/**
 * A page of like messages.
 */
public class LikeMsgList extends Status {
    private List<LikeMsg> data;

    public List<LikeMsg> getData() {
        return data;
    }
}
