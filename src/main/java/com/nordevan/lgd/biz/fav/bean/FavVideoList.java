package com.nordevan.lgd.biz.fav.bean;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.news.bean.VideoDetail;

import java.util.List;

/**
 * One page of favourites of one type, each holding its item.
 */
public class FavVideoList extends Status {
    private List<FavItem<VideoDetail.DataBean>> data;

    public List<FavItem<VideoDetail.DataBean>> getData() {
        return data;
    }
}
