/*
 * Extends NavMenu with a list of integer channels and an int netReset that starts at 0, both
 * exposed through plain accessors.
 */
package com.nordevan.lgd.biz.bean;

import com.nordevan.lgd.bean.NavMenu;

import java.util.List;

public class NavMenuEx extends NavMenu{
    /**
     * Null until set, so check it before iterating.
     */
    private List<Integer> real_channels;
    private int netReset = 0;

    public List<Integer> getReal_channels() {
        return real_channels;
    }

    public void setReal_channels(List<Integer> real_channels) {
        this.real_channels = real_channels;
    }

    public int getNetReset() {
        return netReset;
    }

    public void setNetReset(int netReset) {
        this.netReset = netReset;
    }
}
