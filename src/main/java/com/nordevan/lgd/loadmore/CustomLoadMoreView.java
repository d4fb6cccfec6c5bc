package com.nordevan.lgd.loadmore;

/** The load-more footer (LoadMoreView) under the name these lists use. */
public class CustomLoadMoreView extends LoadMoreView {
}
