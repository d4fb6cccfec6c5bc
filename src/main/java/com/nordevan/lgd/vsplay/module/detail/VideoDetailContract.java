/*
 * Declares the view and presenter interfaces for a video detail screen. The view also serves as a
 * fragment-lifecycle and HTTP callback; it receives the video, an ad, collect and like state, the
 * praise count and a cover bitmap. The presenter fetches videos by id, category, page, page range,
 * neighbours or related items, and submits collect, like and play-record actions. Both interfaces
 * are package-private, so only code in this package can implement them.
 */
package com.nordevan.lgd.vsplay.module.detail;

import android.graphics.Bitmap;

import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.vsplay.entity.CollectReq;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.entity.VideoAd;

public class VideoDetailContract {
    interface View2 extends FragmentLifecycle, HttpCallback {

        void showVideo(SmallVideo smallVideo);

        void showAd(VideoAd videoAd);

        void setCollected(boolean collected);

        void setLiked(boolean liked);

        void refreshVideo();

        void setPraiseCount(int count);


        void showCover(final Bitmap bitmap);

        void hideLoading();
    }

    interface Presenter {
        void requestVideoById(long id, String contentType);

        void requestCategory(String categoryId);

        void requestRelatedVideos(String contentType, long id, String pageflag);

        void requestVideoAround(long id, String contentType);

        void requestPage(int page);

        void requestPageRange(int startPage, int endPage);

        void submitCollect(CollectReq collectReq);

        void cancelCollect(String contentId);

        void submitPlayRecord(SmallVideo video);

        void requestLike(SmallVideo video);

        void requestVideosAfter(String contentType, long lastId);

        void requestVideosFrom(String contentType, long lastId, String id);

        void requestCategoryPage(int page, String categoryId);
    }
}
