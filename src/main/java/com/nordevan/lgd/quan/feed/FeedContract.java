/*
 * Declares the feed screen's three roles: the view the presenter drives, the presenter actions the
 * screen calls, and the API that returns one observable per server request.
 */
package com.nordevan.lgd.quan.feed;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.FeedShow;
import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.Status;

import io.reactivex.Observable;

import java.util.List;

public interface FeedContract {

  /**
   * Besides the refresh and load-more list hooks it inherits for Comment.DataBean items, it shows
   * the feed header, replies, follow state and messages.
   */
  interface FeedView extends RefreshLoadView<Comment.DataBean> {

    void showFeedShow(FeedShow feedShow);

    void showReplies(String commentId, List<Comment.DataBean> data);

    /**
     * The presenter passes the server's status after a check, 1 after a successful follow and 0
     * after an unfollow.
     */
    void setFollowStatus(int status);

    void setLastId(String lastId);

    void hideLoading();

    void showMessage(String message);

    /** The screen's loading hooks (the activity's own): before a first load, and after it ends. */
    void onInitListeners();

    void onLoadData();
  }

  /**
   * As a DisposableOwner it lets the screen cancel all of its pending requests at once.
   */
  interface FeedPresenter extends DisposableOwner {

    void loadFeedShow(String feedId, String itemId);

    void checkFollow(String feedId, String itemId);

    void follow(String feedId, String itemId);

    void unfollow(String feedId, String itemId);

    /**
     * The boolean, named refresh in the implementation, decides whether the loading hooks run
     * around the request.
     */
    void loadComments(String feedId, int pageSize, boolean show);

    void loadReplies(String feedId, String lastId, int pageSize, Integer commentType);

    void loadMoreReplies(String feedId, String lastId, int pageSize, Integer commentType);

    void loadNewComments(String feedId, int pageSize, String lastId, boolean showDialog);
  }

  interface FeedApi {

    Observable<FeedShow> fetchFeedShow(String feedId, String itemId);

    Observable<HasFollow> fetchHasFollow(String feedId, String itemId);

    Observable<Status> follow(String feedId, String itemId);

    Observable<Status> unfollow(String feedId, String itemId);

    Observable<Comment> fetchComments(String feedId, int pageSize, String lastId, Integer type);
  }
}
