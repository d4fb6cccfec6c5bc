/*
 * Puts the category list beside the inherited status and message. The data stays null until set,
 * even when the status reports success.
 */
package com.nordevan.lgd.biz.calendar.bean;

import com.nordevan.lgd.biz.bean.Status;
import java.util.List;

/**
 * Answer of /get/category: the calendar categories.
 */
public class CategoryList extends Status {

    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }
}
