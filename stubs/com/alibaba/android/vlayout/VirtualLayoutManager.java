// Stand-in for vlayout (com.alibaba.android.vlayout), written from this app's callers.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list whose rows are split into blocks, each laid out by its own LayoutHelper (the
 * spacing between rows, a row pinned at the top). DelegateAdapter hands it the helpers.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    private final List<LayoutHelper> mHelpers = new ArrayList<>();

    /**
     * In this stub, helpers only add spacing through this decoration and move rows after layout,
     * while LinearLayoutManager still places every row one under another; in vlayout, each
     * LayoutHelper lays out the rows of its own block.
     */
    private final RecyclerView.ItemDecoration mDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            LayoutHelper helper = findHelper(position);
            if (helper != null) {
                helper.getItemOffsets(outRect, view, position - helper.getStart());
            }
        }
    };

    public VirtualLayoutManager(@NonNull Context context) {
        super(context, VERTICAL, false);
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mHelpers.clear();
        if (helpers != null) {
            mHelpers.addAll(helpers);
        }
        requestLayout();
    }

    private LayoutHelper findHelper(int position) {
        for (LayoutHelper helper : mHelpers) {
            if (helper.isInRange(position)) {
                return helper;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(mDecoration);
        view.addItemDecoration(mDecoration);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        afterLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        afterLayout();
        return scrolled;
    }

    private void afterLayout() {
        int first = findFirstVisibleItemPosition();
        int last = findLastVisibleItemPosition();
        for (LayoutHelper helper : mHelpers) {
            helper.afterLayout(this, first, last);
        }
    }
}
