package com.nordevan.lgd.quan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A cell of the post screen's photo grid: a picked photo (type 1, with its file path) or the add tile
 * (type 2).
 */
public class PostPhoto implements MultiItemEntity {
    private int itemType;
    private String path;

    public PostPhoto(int itemType) {
        this.itemType = itemType;
    }

    public PostPhoto(int itemType, String path) {
        this.itemType = itemType;
        this.path = path;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }
}
