package com.nordevan.lgd.biz.search.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * Answer of getPlaceholders: the words the search box suggests.
 */
public class SearchPlaceholder extends Status {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
