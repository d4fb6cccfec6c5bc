package com.nordevan.lgd.biz.calendar.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of /get/holiday: the market holidays from a date on.
 */
public class DetailHolidayList extends Status {

    private List<DetailHoliday> data;

    public List<DetailHoliday> getData() {
        return data;
    }

    public void setData(List<DetailHoliday> data) {
        this.data = data;
    }
}
