package com.nordevan.lgd.vsplay.widget;

import com.nordevan.lgd.loadmore.LoadMoreView;

/** The swipe player's load-more footer: the lists' footer (loading, failed, no more). */
public class VideoLoadMoreView extends LoadMoreView {
}
