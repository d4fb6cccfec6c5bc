package com.nordevan.lgd.quan.message;

/**
 * Event: a message tab's list was loaded, so its unread badge can be cleared. The value is the tab's
 * index.
 */
public class TabIndex {
    private int value;

    public TabIndex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
