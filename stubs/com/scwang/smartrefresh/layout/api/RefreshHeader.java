// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.api;

/** The view shown above the content while it is pulled down and refreshing. */
public interface RefreshHeader extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int extendHeight);

    void onReleasing(float percent, int offset, int height, int extendHeight);
}
