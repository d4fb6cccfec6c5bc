package com.nordevan.lgd.biz.vip.fxpanel.entity;

import java.util.List;

/** The search service's page of results. */
public class ListData<T> {

    private int total;
    private List<T> list;

    public int getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }
}
