/*
 * Status filter for refresh requests. Each status outcome is reported to the view as success or
 * failure, which ends its pull-to-refresh state to match.
 */
package com.nordevan.lgd.biz.framework.filter;

import com.nordevan.lgd.biz.framework.view.RefreshView;

/**
 * 根据传入的Status来过滤
 *
 */
public class RefreshFilter<T> extends ResponseFilter<T> {

    public RefreshFilter(RefreshView view, boolean loginOnAuthFail) {
        super(view, loginOnAuthFail);
    }

    @Override
    protected void onRequestFinished(boolean succeed) {
        if (succeed) {
            ((RefreshView) view).onNetworkStateChanged(true);
        } else {
            ((RefreshView) view).onNetworkStateChanged(false);
        }
    }
}
