/*
 * Makes a news item report its play type as its list row type.
 */
package com.nordevan.lgd.biz.news.audio;

import com.nordevan.lgd.biz.news.bean.NewsItem;

public class AudioNewsItem extends NewsItem {

    @Override
    public int getItemType() {
        return getPlay_type();
    }
}
