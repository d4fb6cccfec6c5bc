package com.nordevan.lgd.biz.view.livedecoration;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * Day headers of the flash and push lists, sticking at the top while their day scrolls by.
 */
public class LiveRecyclerDecoration extends StickyRecyclerHeadersDecoration {

    public LiveRecyclerDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
