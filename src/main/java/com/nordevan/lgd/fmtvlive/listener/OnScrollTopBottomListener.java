/*
 * Detects when a RecyclerView stops at its top or bottom after the user scrolled toward that edge.
 * onScrolled records the latest vertical delta. onScrollStateChanged checks its sign against
 * whether the list can still scroll that way and calls the matching hook.
 */
package com.nordevan.lgd.fmtvlive.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class OnScrollTopBottomListener extends RecyclerView.OnScrollListener {

    // last vertical scroll delta: negative when scrolling up, positive when scrolling down
    private int scrollOffset;

    private final String tag = this.getClass().getSimpleName();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager. When no layout manager is set, nothing is
        // checked.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        boolean noMoveTop = !recyclerView.canScrollVertically(-1);

        // Example: the last delta was -12 and the list can no longer scroll up, so onScrollTop
        // runs once. Resetting the delta to 0 stops later state changes without new scrolling from
        // firing it again.
        if (noMoveTop && (scrollOffset < 0)) {
            onScrollTop();
            scrollOffset = 0;
        }

        boolean noMoveBottom = !recyclerView.canScrollVertically(1);

        if (noMoveBottom && (scrollOffset > 0)) {
            onScrollBottom();
            scrollOffset = 0;
        }
        Log.i(tag, "onScrollStateChanged: " + newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset = dy;
        Log.i(tag, "onScrolled: ");
    }

    public void onScrollTop() {

    }

    public void onScrollBottom() {

    }
}
