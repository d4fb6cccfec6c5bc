/*
 * Declares the trader-viewpoint contract: a presenter that loads one page by futures and date, and
 * a view tied to the fragment lifecycle and HTTP callbacks that receives each page or a load-more
 * failure.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.viewpoint;

import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Viewpoint;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.List;

/**
 * @Desc: 交易员观点
 */
interface ViewpointContract {

    /**
     * 视图定义类
     */
    interface ViewpointView extends FragmentLifecycle, HttpCallback {
        void showViewpoints(int page, List<Viewpoint> viewpointList);
        void showError();
    }

    /**
     * Presenter定义类
     */
    interface ViewpointPresenter {
        void loadViewpoints(int page, int pageSize, Futures futures, String date);
    }
}
