package com.nordevan.lgd.biz.search.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * Answer of getPlaceholders: the words the search box suggests, as the data's list.
 */
public class SearchPlaceholder extends Status {
    private com.nordevan.lgd.biz.bean.ListData<String> data;

    public com.nordevan.lgd.biz.bean.ListData<String> getData() {
        return data;
    }
}
