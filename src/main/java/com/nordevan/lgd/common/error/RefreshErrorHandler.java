package com.nordevan.lgd.common.error;

import com.nordevan.lgd.common.list.RefreshLoadView;

import com.orhanobut.logger.Logger;

/**
 * Error consumer for list loads that logs under a subclass tag, reports a failed load-more to the
 * view and disables refresh. It then lets the base handler log and run afterError.
 */
public abstract class RefreshErrorHandler extends ErrorHandler {
    private RefreshLoadView view;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public RefreshErrorHandler(RefreshLoadView view) {
        this.view = view;
    }

    @Override
    public void handleError(Throwable throwable) throws Exception {
        Logger.e(throwable, getLogTag());
        view.loadMoreFailed();
        view.setRefreshEnabled(false);
        // The base handler logs the throwable again with its own message before running
        // afterError.
        super.handleError(throwable);
    }

    protected abstract String getLogTag();
}
