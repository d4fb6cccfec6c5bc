// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.constant;

/** The states a refresh layout passes through while pulled, refreshing and loading. */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading, RefreshFinish, LoadFinish;

    public boolean isOpening() {
        return this == Refreshing || this == Loading;
    }
}
