package com.nordevan.lgd.biz.keyword.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * Answer of keyword/detail: the keywords asked for.
 */
public class KeywordList extends Status {
    private List<Keyword> data;

    public List<Keyword> getData() {
        return data;
    }
}
