package com.nordevan.lgd.biz.fav.bean;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.flash.bean.Live;

import java.util.List;

/**
 * One page of favourites of one type, each holding its item.
 */
public class FavFlashList extends Status {
    private List<FavItem<Live>> data;

    public List<FavItem<Live>> getData() {
        return data;
    }
}
