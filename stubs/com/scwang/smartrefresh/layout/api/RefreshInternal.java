// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), written from this app's callers.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** What a refresh layout asks of its header and footer. */
public interface RefreshInternal extends OnStateChangedListener {
    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** Called when the refresh or load ends; returns how long (ms) to keep showing before hiding. */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();
}
