/*
 * Declares the presenter and view roles for the report list: the presenter owns disposables, and
 * the view either shows a first page or appends later pages.
 */
package com.nordevan.lgd.biz.news.report;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

/**
 * 研报相关接口
 */
public class ReportContract {

    interface ReportPresenter extends DisposableOwner {

    }

    interface ReportView extends PageView {
        void showNews(List<NewsItem> items);

        void appendNews(List<NewsItem> items);
    }
}
