package com.nordevan.lgd.biz.bean;

import java.util.List;

/**
 * Paged payload of a list answer: the items of the page.
 */
public class ListData<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
