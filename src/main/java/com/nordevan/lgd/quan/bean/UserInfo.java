package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * The user centre's answer to a user lookup.
 */
public class UserInfo {
    private List<UserItem> data;

    public List<UserItem> getData() {
        return data;
    }
}
