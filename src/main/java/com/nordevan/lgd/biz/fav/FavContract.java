/*
 * Groups the favorites feature's interfaces: callbacks for a single item's favorite state, a data
 * source of observable server operations, and a tab view that shows counts. FavRemoteDataSource
 * implements FavDataSource. The item view, as a DisposableOwner, and the tab view, as a
 * MessageView, add these callbacks to their base interfaces.
 */
package com.nordevan.lgd.biz.fav;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.fav.bean.FavNewsList;
import com.nordevan.lgd.biz.fav.bean.FavStatus;
import com.nordevan.lgd.biz.fav.bean.FavVideoList;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

public interface FavContract {
    /**
     * Receives the outcome of status checks, removals and additions for one favorite item.
     */
    interface FavItemView extends DisposableOwner {
        void onStatusLoaded(Object favId, String type);

        void onItemRemoved(FavItem favItem);

        void onItemAdded(FavItem favItem);
    }

    interface FavDataSource {
        Observable<FavStatus> queryFav(Object favId, String type);

        Observable<Status> removeFav(Object favId, String type);

        Observable<Status> addFav(FavItem favItem);

        /**
         * FavRemoteDataSource passes type, lastId and limit straight to the matching FavApi call;
         * the news and video lists below take the same parameters.
         */
        Observable<LiveList> getFlashList(String type, Object lastId, int limit);

        /**
         * Several favorites are removed in one call, with their ids joined into one string.
         */
        Observable<Object> deleteFavs(String ids);

        Observable<FavNewsList> getNewsList(String type, Object lastId, int limit);

        Observable<FavVideoList> getVideoList(String type, Object lastId, int limit);
    }

    interface TabView extends MessageView {
        void showCount(int counts);

        void showCounts(int counts, int countData);
    }
}
