package com.nordevan.lgd.biz.download.bean;

/**
 * Posted when the download screen's edit button is tapped: type names the file kind of the shown
 * tab (1 video, 0 other), so only the page of that kind reacts.
 */
public class EvenBusDownBean {
    private final int type;

    public EvenBusDownBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
