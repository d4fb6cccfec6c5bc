package com.nordevan.lgd.biz.fav.bean;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.news.bean.NewsDetail;

import java.util.List;

/**
 * One page of favourites of one type, each holding its item.
 */
public class FavNewsList extends Status {
    private List<FavItem<NewsDetail.DataBean>> data;

    public List<FavItem<NewsDetail.DataBean>> getData() {
        return data;
    }
}
