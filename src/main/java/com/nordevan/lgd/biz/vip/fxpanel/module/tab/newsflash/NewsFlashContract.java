/*
 * Declares the news-flash list's two sides: a presenter that runs one paged, filtered search per
 * call and flattens a Futures' tag ids into one string, and a fragment-bound view that receives
 * each page or a failure.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash;

import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;

import java.util.List;

/**
 * @Desc: 快讯
 */
interface NewsFlashContract {

    /**
     * 资讯列表页的Presenter定义类
     */
    interface NewsFlashPresenter {
        /**
         * 查询快讯
         */
        void loadNews(int page, int pageSize,
                      Futures futures, String from, String to,
                      String keyword, String tag);

        /**
         * Turns the Futures' flash tag ids into a single comma-separated string.
         */
        String joinTagIds(Futures futures);
    }

    /**
     * 资讯列表页的视图定义类
     */
    interface NewsFlashView extends FragmentLifecycle {
        void showNews(int page, List<NewsFlash> newsFlashes);

        void showError();
    }
}
