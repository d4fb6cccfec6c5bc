package com.nordevan.lgd.biz.floatwindow.bean;

/** Event for the main screen: open (true) or close (false) its drawer. */
public class FloatEvenBean {

    private boolean open;

    public FloatEvenBean(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
