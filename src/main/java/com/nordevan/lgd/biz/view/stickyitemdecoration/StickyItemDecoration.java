package com.nordevan.lgd.biz.view.stickyitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the last row of the sticky view type that has scrolled past the top shown in a
 * StickyHeadContainer over the list.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int stickyViewType;
    private OnStickyChangeListener onStickyChangeListener;

    public StickyItemDecoration(StickyHeadContainer container, int stickyViewType) {
        this.container = container;
        this.stickyViewType = stickyViewType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        this.onStickyChangeListener = onStickyChangeListener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager) || onStickyChangeListener == null) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int sticky = -1;
        for (int i = first; i >= 0; i--) {
            if (adapter.getItemViewType(i) == stickyViewType) {
                sticky = i;
                break;
            }
        }
        if (first < 0 || sticky < 0) {
            onStickyChangeListener.onStickyHide();
            return;
        }
        container.onDataChange(sticky);
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > sticky && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == stickyViewType) {
                offset = Math.min(0, child.getTop() - container.getHeight());
                break;
            }
        }
        onStickyChangeListener.onStickyShow(offset);
    }
}
