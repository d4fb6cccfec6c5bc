/*
 * Ties the investment news screen to its presenter: the presenter only owns disposables, while the
 * view receives news appended or as a fresh page with a total.
 */
package com.nordevan.lgd.biz.news.investment;

import com.nordevan.lgd.biz.framework.view.DataView;
import com.nordevan.lgd.biz.news.bean.NewsItem;

import java.util.List;

public class InvestmentContract {

  interface InvestmentPresenter extends com.nordevan.lgd.common.lifecycle.DisposableOwner {
  }

  public interface InvestmentView extends DataView {

    void showNews(List<NewsItem> newsList);

    void showNewsPaged(List<NewsItem> newsList, int totalPage);
  }

}
