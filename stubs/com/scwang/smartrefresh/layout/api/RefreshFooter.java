// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while it is pulled up and loading more. */
public interface RefreshFooter extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int extendHeight);

    void onReleasing(float percent, int offset, int height, int extendHeight);
}
