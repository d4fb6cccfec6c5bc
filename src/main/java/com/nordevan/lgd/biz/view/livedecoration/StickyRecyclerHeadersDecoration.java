package com.nordevan.lgd.biz.view.livedecoration;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * Sticky group headers of a list: the sticky-headers library's decoration under the app's name.
 */
public class StickyRecyclerHeadersDecoration extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration {

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
