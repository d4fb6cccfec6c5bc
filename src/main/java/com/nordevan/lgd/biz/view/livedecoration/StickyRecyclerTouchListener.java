package com.nordevan.lgd.biz.view.livedecoration;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

/**
 * Taps on the sticky headers of a list: the sticky-headers library's listener under the app's
 * name.
 */
public class StickyRecyclerTouchListener extends StickyRecyclerHeadersTouchListener {

    public StickyRecyclerTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        super(recyclerView, decoration);
    }
}
