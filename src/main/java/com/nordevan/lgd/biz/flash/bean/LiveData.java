package com.nordevan.lgd.biz.flash.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of the flash detail: one item.
 */
public class LiveData extends Status {

    private Live data;

    public Live getData() {
        return data;
    }

    public void setData(Live data) {
        this.data = data;
    }
}
