package com.nordevan.lgd.biz.news.bean;

/**
 * One row of the list under a video: a title row (type 1) or a video (type 0), which is a news item
 * and opens as one.
 */
public class VideoDetailListBean extends NewsItem {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
