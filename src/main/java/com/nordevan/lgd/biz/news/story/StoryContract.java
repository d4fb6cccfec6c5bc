/*
 * Defines the view, presenter and network roles for one story tab: the presenter loads a story,
 * topic batches or search results and records plays, and the view receives results through
 * showStory and showTopics.
 */
package com.nordevan.lgd.biz.news.story;

import com.nordevan.lgd.biz.framework.view.RefreshView;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.search.bean.SearchNews;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

import java.util.List;

public interface StoryContract {

    interface StoryView extends RefreshView {

        void showStory(NewsData data);

        void showTopics(List<NewsItem> response);

    }

    /**
     * Extends DisposableOwner so StoryFragment can drop pending work with clearDisposables when
     * its view is destroyed.
     */
    interface StoryPresenter extends DisposableOwner {

        void loadStory(int id);

        void recordPlay(NewsItem item, String tabName);

        void loadTopics(String sub_nav_id);
        void loadSearch(SearchNews data);
    }

    interface StoryApi {

        Observable<NewsList> fetchNewsList(int id, long time, int p__p__);

    }

}
