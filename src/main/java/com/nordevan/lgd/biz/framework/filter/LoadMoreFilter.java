/*
 * Status filter for load-more requests. A rejected status response puts the list footer into its
 * failed state, and success needs no action here.
 */
package com.nordevan.lgd.biz.framework.filter;

import com.nordevan.lgd.biz.framework.view.LoadMoreView;

/**
 * 页面第二次以后的加载
 *
 */
public class LoadMoreFilter<T> extends ResponseFilter<T> {
    public LoadMoreFilter(LoadMoreView view, boolean loginOnAuthFail) {
        super(view, loginOnAuthFail);
    }

    @Override
    protected void onRequestFinished(boolean succeed) {
        if (!succeed) {
            // 收尾工作要在这里处理
            ((LoadMoreView) view).showLoadMoreFail();
        }
    }
}
