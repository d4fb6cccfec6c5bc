/*
 * Declares the three roles of a user-feed screen and how they talk: the view renders a
 * refreshable, pageable list of FeedItem plus profile data (user info, follow counts, follow
 * status, medals); the presenter starts each load and owns the resulting subscriptions; and the
 * model returns RxJava Observables for the presenter to subscribe to. Calls go view to presenter
 * to model, and results come back through the view's show methods.
 */
package com.nordevan.lgd.quan.userfeed;

import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.MedalWallItem;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserItem;

import io.reactivex.Observable;

import java.util.List;

public interface UserFeedContract {
    /**
     * Besides the list callbacks inherited from RefreshLoadView, each show method receives one
     * finished result from a presenter load.
     */
    interface View2 extends RefreshLoadView<FeedItem> {

        /** The screen's loading hooks (the activity's own): before a first load, and after it ends. */
        void onInitListeners();

        void onLoadData();

        void showToast(String message);

        /**
         * 显示用户关注状态
         */
        void showFollowStatus(int status);

        void showUserInfo(UserItem user);

        void showUserCounter(UserCounter.DataBean userCounter);

        /**
         * The full wall list and the user's own medals arrive together, so the view can match one
         * against the other.
         */
        void showMedalWall(List<MedalWallItem> medalWall, List<Medal.DataBean> medals);

        void showMedals(List<Medal.DataBean> medals);
    }

    /**
     * Every subscription the presenter starts is owned through DisposableOwner, so the screen can
     * cancel pending loads in one call.
     */
    interface Presenter extends DisposableOwner {

        /**
         * 加载用户的所有文章
         */
        void loadUserFeed(int count, String extraKey, String extraValue,boolean isFirst);

        /**
         * 加载更多的feed
         */
        void loadMoreUserFeed(int count, String extraKey, String extraValue,String uid);

        /**
         * 拉取用户关注计数
         *
         * @param uid 用户id
         */
        void loadUserCounter(String uid);

        /**
         * 关注用户
         *
         * @param targetUid 目标用户的Uid
         */
        void followUser(String uid, String targetUid);

        void loadMedalWall(List<Medal.DataBean> medals);

        void loadMedals(String uid);

        void loadUserInfo(String uid);

    }

    /**
     * Every method returns a cold Observable, so no request is sent until the presenter
     * subscribes.
     */
    interface Model {

        Observable<UserCounter> fetchUserCounter(String uid);

        Observable<Feed> fetchUserFeed(int count,String extraKey, String uid,String extraValue);

        Observable<List<Comment.DataBean>> fetchCommentedFeeds(int count,String extraKey, String uid,String extraValue);

        Observable<Feed> fetchLikedFeeds(int count,String extraKey, String uid,String extraValue);

        Observable<Medal> fetchMedals(String uid);

        Observable<List<MedalWallItem>> fetchMedalWall();
    }
}
