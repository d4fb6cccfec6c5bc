/*
 * Pairs the tag news screen with its presenter: the presenter loads a tag's first or next page,
 * and the view shows or appends the items.
 */
package com.nordevan.lgd.biz.news.tag;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public interface TagContract {

  interface TagContractView extends PageView {

    void showNews(List<NewsItem> newsList);

    void appendNews(List<NewsItem> newsList);
  }

  interface TagContractPresenter extends DisposableOwner {

    void loadNews(long tagId);

    void loadMoreNews(long tagId);

  }
}
