package com.nordevan.lgd.biz.bean;

/**
 * Posted when a report tab is chosen, with its position.
 */
public class ReportEventBus {
    private final int position;

    public ReportEventBus(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
