package com.nordevan.lgd.biz.calendar.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of /get/data: the economic data of a date range.
 */
public class DetaiDatalList extends Status {

    private List<DetailData> data;

    public List<DetailData> getData() {
        return data;
    }

    public void setData(List<DetailData> data) {
        this.data = data;
    }
}
