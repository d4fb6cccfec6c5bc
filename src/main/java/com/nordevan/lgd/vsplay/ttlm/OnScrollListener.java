package com.nordevan.lgd.vsplay.ttlm;

import android.support.v7.widget.RecyclerView;

/**
 * A scroll listener that reports only when scrolling has stopped (the list is idle again).
 */
public abstract class OnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStop(recyclerView);
        }
    }

    protected abstract void onScrollStop(RecyclerView recyclerView);
}
