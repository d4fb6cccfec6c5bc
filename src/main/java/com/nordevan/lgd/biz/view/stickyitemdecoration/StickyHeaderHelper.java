package com.nordevan.lgd.biz.view.stickyitemdecoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Lets the rows of a list's sticky view type take the full width in grid layouts.
 */
public class StickyHeaderHelper {

    public static void setupRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter adapter, final int stickyViewType) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getItemViewType(position) == stickyViewType ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    public static void setupViewHolder(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int stickyViewType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() == stickyViewType) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
