/*
 * Pairs the author page's view with its presenter. The view replaces or appends news items, and
 * the presenter loads the first page or the next one and owns its disposables.
 */
package com.nordevan.lgd.biz.news.author;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public interface AuthorContract {
    interface View2 extends PageView {
        void showNews(List<NewsItem> newsItems, long newsTotal);
        void appendNews(List<NewsItem> newsItems);
    }

    interface Presenter extends DisposableOwner {
        void loadNews(long authorId);
        void loadMoreNews(long authorId);
    }
}
