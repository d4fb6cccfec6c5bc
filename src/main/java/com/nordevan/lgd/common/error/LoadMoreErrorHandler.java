/*
 * Error consumer for list loads that logs the throwable under a subclass tag, puts the view into
 * its error state and disables refresh. It then hands off to the base handler.
 */
package com.nordevan.lgd.common.error;

import com.nordevan.lgd.common.list.RefreshLoadView;

import com.orhanobut.logger.Logger;

public abstract class LoadMoreErrorHandler extends ErrorHandler {
    private RefreshLoadView view;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public LoadMoreErrorHandler(RefreshLoadView view) {
        this.view = view;
    }

    @Override
    public void handleError(Throwable throwable) throws Exception {
        Logger.e(throwable, getLogTag());
        view.showErrorView();
        view.setRefreshEnabled(false);
        // The base call logs the same throwable a second time, using getErrorMessage, and then
        // runs afterError.
        super.handleError(throwable);
    }

    protected abstract String getLogTag();
}
