package com.nordevan.lgd.biz.calendar.bean;

import java.io.Serializable;

/**
 * Which list the calendar shows: 1 data, 2 events, 3 holidays.
 */
public class ShowType implements Serializable {

    private int type;

    public ShowType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
