/*
 * Status response whose data field holds a list of Live items; it is null until set.
 */
package com.nordevan.lgd.biz.flash.bean;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

/**
 * 快讯请求的返回数据列表
 */
public class LiveList extends Status {

    private List<Live> data;

    public List<Live> getData() {
        return data;
    }

    public void setData(List<Live> data) {
        this.data = data;
    }
}
