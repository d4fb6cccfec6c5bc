/*
 * Declares the roles of the home feed screen: a Model that returns each server call as an RxJava
 * Observable, a Presenter that the view drives with refresh, paging and delete requests, and a
 * View2 that shows feed rows through a refresh-and-load list whose loading state is the refresh
 * header.
 */
package com.nordevan.lgd.quan.home;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.list.RefreshLoadView;
import com.nordevan.lgd.quan.bean.ChannelCommendList;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.OfficialList;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.UserCommendList;

import io.reactivex.Observable;

public interface HomeContract {

    public interface Model {
        Observable<Feed> getFeeds(int count, String lastId, String sid);

        Observable<OfficialList> getOfficialList();

        Observable<ChannelCommendList> getChannelCommends(String sid);

        Observable<UserCommendList> getUserCommends(String sid);

        Observable<Status> removeFeed(String sid, String id);
    }

    /**
     * clearDisposables, from DisposableOwner, is what HomeFragment calls in onDestroy to end
     * pending requests.
     */
    interface Presenter extends DisposableOwner {
        void start();
        void loadLatest(int limit, String sid);
        /**
         * lastId is the id of the last feed row already shown, the anchor for the next page.
         */
        void loadMore(int limit, String lastId, String sid);
        void deleteFeed(String sid, String feedId);
        void refresh(int limit, String sid);
    }

    public interface View2 extends RefreshLoadView<FeedItem> {
        /** The first page's loading shows as the list's refresh header. */
        default void showLoading() {
            getRefreshLayout().autoRefresh();
        }

        default void hideLoading() {
            getRefreshLayout().finishRefresh();
        }

        /**
         * HomeFragment acts on this only when refreshByLocal is true, and matches by feed id
         * alone.
         */
        void removeFeedById(String uid, String feedId, boolean refreshByLocal);
    }
}
