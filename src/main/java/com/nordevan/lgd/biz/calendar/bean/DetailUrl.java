package com.nordevan.lgd.biz.calendar.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of /getCalendarDetailUrl: the address of a data item's detail page.
 */
public class DetailUrl extends Status {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
