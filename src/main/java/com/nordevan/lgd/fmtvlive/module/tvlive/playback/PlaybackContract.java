/*
 * Pairs a view that receives one page of TvVideo items with a presenter that loads a page by size,
 * relation and id.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive.playback;

import com.nordevan.lgd.fmtvlive.bean.tv.TvVideo;

import java.util.List;

public interface PlaybackContract {
    interface PlaybackView {
        void onVideosLoaded(int page, List<TvVideo> videos);
    }

    interface PlaybackPresenter {
        void loadVideos(int page, int pageSize, String relation, String vid);
    }
}
