/*
 * Declares the list screen's view, which is also an ActivityLifecycle and an HttpCallback and
 * receives pages, lists and a video's position, and its presenter, which loads category pages,
 * category lists, related videos and batches of video details.
 */
package com.nordevan.lgd.vsplay.module.detail;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.vsplay.entity.SmallVideo;

import java.util.List;

public interface VideoListContract {

    interface DetailView extends ActivityLifecycle, HttpCallback {

        void showPage(int page, List<SmallVideo> videos);

        void showList(List<SmallVideo> videos);

        void showListWithId(List<SmallVideo> videos, Long id);

        /**
         * VideoListPresenter passes 1 as position, the index of currentVideo in videos or -1 as
         * videoPositionInRelatedVideos, and the caller's requestMoreOld unchanged.
         */
        void showVideoPosition(int position, List<SmallVideo> videos, int videoPositionInRelatedVideos, SmallVideo currentVideo, boolean requestMoreOld);
    }

    interface DetailPresenter {

        /**
         * 根据分类加载列表
         */
        @Deprecated
        void loadVideoPage(String categoryId, int page, int pageSize);

        void loadVideoList(String categoryId, Long id);

        void loadRelatedVideos(long videoId, boolean requestMoreOld);

        @Deprecated
        void loadPages(List<SmallVideo> videos, String category, int page, int pageSize);

        void loadInBatches(List<SmallVideo> videos);
    }
}
