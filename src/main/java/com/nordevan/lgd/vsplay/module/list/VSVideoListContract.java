/*
 * Pairs the page loader with the view it reports to, and every success or failure names the page
 * it was requested for.
 */
package com.nordevan.lgd.vsplay.module.list;

import com.nordevan.lgd.vsplay.entity.SmallVideo;

import java.util.List;

public interface VSVideoListContract  {

    interface VideoLoader {
        void loadVideos(String navBarId,int page, int pageSize);
    }

    interface VideoListView {
        void onVideosLoaded(int page, List<SmallVideo> videos);

        void onVideosLoadFailed(int page);
    }
}
