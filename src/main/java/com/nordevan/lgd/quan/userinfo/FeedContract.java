/*
 * Defines the contract between a feed presenter and its view: the presenter loads a target user's
 * own, commented or liked feeds and can detach, while the view receives comments or feed items
 * along with lifecycle hooks and HTTP callbacks.
 */
package com.nordevan.lgd.quan.userinfo;

import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.FeedItem;

import java.util.List;

public interface FeedContract {
    interface FeedPresenter {
        void loadUserFeeds(String authorization, String uid, String targetUid);

        void loadComments(String authorization, String uid, String targetUid);

        void loadLikedFeeds(String authorization, String uid, String targetUid);

        void detach();
    }

    interface FeedView extends FragmentLifecycle, HttpCallback {

        void showComments(String targetId, List<Comment.DataBean> comments);

        void showFeeds(String type, List<FeedItem> feeds);
    }
}
