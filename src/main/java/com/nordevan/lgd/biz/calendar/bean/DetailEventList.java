package com.nordevan.lgd.biz.calendar.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of /get/event: the events of a date range.
 */
public class DetailEventList extends Status {

    private List<DetailEvent> data;

    public List<DetailEvent> getData() {
        return data;
    }

    public void setData(List<DetailEvent> data) {
        this.data = data;
    }
}
