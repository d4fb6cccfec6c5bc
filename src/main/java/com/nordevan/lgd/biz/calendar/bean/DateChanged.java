package com.nordevan.lgd.biz.calendar.bean;

/**
 * Posted when the user picks another date or range in the calendar.
 */
public class DateChanged {

    private String startDate;
    private String endDate;

    public DateChanged(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
