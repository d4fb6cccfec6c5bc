package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.bean.ListData;

/**
 * Answer of the navBar call: the news tabs of a device type, under data.list.
 */
public class NavBarList extends Status {
    private ListData<NavBar> data;

    public ListData<NavBar> getData() {
        return data;
    }
}
