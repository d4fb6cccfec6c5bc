/*
 * Carries a single Feed.DataBean, set at construction and exposed only through a getter.
 */
package com.nordevan.lgd.quan.feed2;

import com.nordevan.lgd.quan.bean.Feed;

public class FeedDeleteEvent {

    private Feed.DataBean feed;

    public FeedDeleteEvent(Feed.DataBean feed) {
        this.feed = feed;
    }

    public Feed.DataBean getFeed() {
        return feed;
    }
}
