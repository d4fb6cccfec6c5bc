/*
 * Extends Status with a HotwordData payload, so the words are reached through getData().getList().
 */
package com.nordevan.lgd.biz.search.bean;

import com.nordevan.lgd.biz.bean.Status;

public class HotwordList extends Status {

    private HotwordData data;

    public HotwordData getData() {
        return data;
    }

    public void setData(HotwordData data) {
        this.data = data;
    }
}
