/*
 * Holds a page of the user's replies. Each DataBean keeps the reply's id, item_id, avatar, text
 * and time, plus the answered post as a Feed.DataBean.
 */
package com.nordevan.lgd.quan.message.bean;

import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.Status;

import java.util.List;

/**
 * A page of the user's own replies, each with the post it answers.
 */
public class MyReplyMsgList extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The only setter in this class. It replaces the whole list, and getData then returns that
     * same list object.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String item_id;
        private String avatar;
        private String content;
        /**
         * Boxed, so it is null when the field was never filled.
         */
        private Long created_at;
        private Feed.DataBean feed;

        public String getId() {
            return id;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public Long getCreated_at() {
            return created_at;
        }

        public Feed.DataBean getFeed() {
            return feed;
        }
    }
}
