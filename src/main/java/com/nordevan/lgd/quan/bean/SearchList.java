package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * A page of posts found by a search.
 */
public class SearchList extends Status {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private String content;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
