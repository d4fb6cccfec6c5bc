package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * The hot search words.
 */
public class HotTags extends Status {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
