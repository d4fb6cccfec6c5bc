/*
 * Pairs the news tab's presenter, which requests one page of items, with its view, which receives
 * that page or a load failure and also takes fragment-lifecycle and HTTP callbacks.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.news;

import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.List;

public interface NewsContract {
    interface Presenter {
        void loadNews(int page, int pageSize, Futures futures, String currentTime);
    }

    interface View2 extends FragmentLifecycle, HttpCallback {
        void showNews(int page, List<News> news);

        void showError();
    }
}
