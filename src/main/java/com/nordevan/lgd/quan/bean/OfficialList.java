package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * The ids of the official accounts.
 */
public class OfficialList extends Status {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
