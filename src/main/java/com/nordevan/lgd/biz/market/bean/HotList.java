package com.nordevan.lgd.biz.market.bean;

import java.util.List;

/** The hot list as /market/gethots answers it. */
public class HotList {
    private List<HotItem> data;

    public List<HotItem> getData() {
        return data;
    }

    public void setData(List<HotItem> data) {
        this.data = data;
    }
}
