package com.nordevan.lgd.biz.vip.fxpanel.entity;

import java.util.List;

/** The search service's time points: the days (yyyy-MM-dd) that have results. */
public class TimePointListData {

    private List<String> day;

    public List<String> getDay() {
        return day;
    }
}
