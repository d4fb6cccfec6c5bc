package com.nordevan.lgd.vsplay.entity;

import java.util.List;

/**
 * A page of a list as the server sends it: the entries and the total count.
 */
public class ListData<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
