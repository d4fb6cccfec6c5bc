package com.nordevan.lgd.biz.fav.bean;

import com.nordevan.lgd.biz.bean.Status;

/**
 * Answer of exists: data is 1 when the item is favourited, 0 when not.
 */
public class FavStatus extends Status {
    private int data;

    public int getData() {
        return data;
    }
}
