/*
 * Defines the contract between the favorites detail screen and its presenter. The presenter loads
 * favorites of one type a page at a time and cancels favorites. It calls the view's show methods
 * for a first page, its append methods for later pages, and onCancelSuccess after a deletion.
 */
package com.nordevan.lgd.biz.fav.detail;

import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import java.util.List;

public interface FavDetailContract {
    interface FavDetailView extends PageView {
        void showLives(List<Live> data);

        void showNews(List<FavItem<NewsDetail.DataBean>> data);

        void showVideo(List<FavItem<VideoDetail.DataBean>> data);

        void showAudio(List<FavItem<NewsDetail.DataBean>> data);

        /**
         * Receives the same ids string that was passed to cancelFavorites, once the delete request
         * succeeds.
         */
        void onCancelSuccess(String ids);

        void appendLives(List<Live> data);

        void appendNews(List<FavItem<NewsDetail.DataBean>> data);

        void appendVideo(List<FavItem<VideoDetail.DataBean>> data);

        void appendAudio(List<FavItem<NewsDetail.DataBean>> data);
    }

    interface FavDetailPresenter extends DisposableOwner {
        /**
         * type selects which favorites list is requested, and the token is handed to the data
         * source unchanged.
         */
        void loadList(String type, Object token);

        void loadMoreList(String type, Object token);

        void playAudio(NewsDetail.DataBean dataBean, String token);

        void cancelFavorites(String ids);
    }
}
