/*
 * An RxJava Function for map that fills in each news item's display time and returns the same
 * object. Only a NewsList with status 200 is changed, and any other value passes through
 * unchanged. Items in the main list and in the story's frsl, vrsl and list each get a showTime
 * based on their date_format.
 */
package com.nordevan.lgd.biz.news.datetime;

import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.Story;
import com.nordevan.lgd.common.util.DateUtils;

import io.reactivex.functions.Function;

import java.util.List;

import com.nordevan.lgd.biz.view.textview.StringUtils;

public class NewsTimeFormatter<T> implements Function<T, T> {

    @Override
    public T apply(T t) throws Exception {
        if (t instanceof NewsList) {
            NewsList newsList = (NewsList) t;
            if (newsList.getStatus() != 200) {
                return t;
            }
            if (newsList.getData() != null && newsList.getData().getList() != null
                    && newsList.getData().getList().size() != 0) {
                List<NewsItem> list = newsList.getData().getList();
                fillShowTime(list);
            }
            if (newsList.getData() != null && newsList.getData().getStory() != null) {
                Story story = newsList.getData().getStory();
                fillShowTime(story.getFrsl());
                fillShowTime(story.getVrsl());
                fillShowTime(story.getList());
            }
        }
        return t;
    }

    /**
     * Items without a display datetime keep their showTime. A date_format of 1 uses
     * DateUtils.formatInGmt8, 0 uses relativeTimeGmt8, and any other value leaves showTime as it
     * was.
     */
    private void fillShowTime(List<NewsItem> list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        for (NewsItem item : list) {
            if (StringUtils.isNotEmpty(item.getDisplay_datetime())) {
                if (item.getDate_format() == 1) {
                    item.setShowTime(DateUtils.formatInGmt8(item.getDisplay_datetime()));
                } else if (item.getDate_format() == 0) {
                    item.setShowTime(DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
                }
            }
        }
    }
}
