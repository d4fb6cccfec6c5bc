package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * The recommended users.
 */
public class UserCommendList extends Status {
    private List<UserCommend> data;

    public List<UserCommend> getData() {
        return data;
    }
}
