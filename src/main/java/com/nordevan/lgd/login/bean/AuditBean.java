package com.nordevan.lgd.login.bean;

import com.nordevan.lgd.login.response.ApiResponse;

import java.util.List;

/**
 * The user's profile changes under review: each entry holds the new avatar or nick and its
 * status (-1 while under review).
 */
public class AuditBean extends ApiResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private Object avatar;
        private String nick;
        private int status;

        public Object getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public int getStatus() {
            return status;
        }
    }
}
