/*
 * Defines the three roles of the hybrid news screen: a page view that shows topics and either
 * replaces or extends the news list, a presenter that drives tab selection, loading and paging and
 * owns Rx disposables, and a data source that returns network results as Observables. In
 * SubFragment, showNews replaces the list while appendNews adds a page after it.
 */
package com.nordevan.lgd.biz.news.hybird;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.TopicItem;
import com.nordevan.lgd.biz.news.bean.TopicList;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

import java.util.List;

public interface HybirdContract {
    interface NewsView extends PageView {

        void showTopics(List<TopicItem> topics);

        void showNews(NewsData news);

        void appendNews(NewsData news);

    }

    interface NewsPresenter extends DisposableOwner {
        void setTabIndex(int index);
        void refresh();

        void load();

        void loadPage(int page);

        /**
         * Pages by the offset of the last item already shown instead of by a page number.
         */
        void loadMoreByOffset(long offset);

        void selectTab(int index);
    }

    interface NewsDataSource {
        /**
         * tabId selects the tab, offset is the cursor to continue from, and pageSize caps the
         * number of items returned.
         */
        Observable<NewsList> fetchNews(int tabId, long offset, int pageSize);

        Observable<NewsList> fetchNewsByOffset(long offset);

        Observable<TopicList> fetchTopics(int offset, int count);
    }
}
