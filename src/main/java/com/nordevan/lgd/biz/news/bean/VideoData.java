package com.nordevan.lgd.biz.news.bean;

import java.util.List;

/**
 * One page of a video channel: its slides, its categories (each a row of videos) and a plain list.
 */
public class VideoData {
    private List<Slide> slides;
    private List<VideoCategory> categories;
    private List<NewsItem> list;

    public List<Slide> getSlides() {
        return slides;
    }

    public List<VideoCategory> getCategories() {
        return categories;
    }

    public List<NewsItem> getList() {
        return list;
    }
}
