/*
 * Declares the news screen's model, view and presenter roles. The model exposes Rx observables for
 * topic categories, news lists by navigation id or by key, and navigation bar lists; the view
 * receives loaded navigation bars or an error message; the presenter only adds disposable
 * ownership.
 */
package com.nordevan.lgd.biz.news;

import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.NavBarList;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;

public interface NewsContract {

    interface Model {

        Observable<List<TopicCategoryItem>> fetchTopicCategories();

        Observable<NewsList> fetchNewsById(long navId, String type, int startTime, int endTime);

        Observable<NewsList> fetchNewsByKey(Object lastPos, String queryType, int limit, int sleep);

        Observable<List<NavBar>> fetchNavBars(String type);

        Observable<List<NavBar>> fetchVipNavBars(String type);

        Observable<NavBarList> fetchNavBarList(String type);
    }

    interface NewsView extends MessageView {

        void onNavBarsLoaded(List<NavBar> navBars);

        void onError(String err);

    }

    interface Presenter extends DisposableOwner {

    }

}
