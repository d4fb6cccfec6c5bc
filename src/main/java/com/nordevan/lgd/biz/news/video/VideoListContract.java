/*
 * Declares the video list roles: a package-private service that returns one page of a tab as an
 * Observable, a presenter with refresh and load-more calls in two forms, and a view that replaces
 * or appends data along with a page number.
 */
package com.nordevan.lgd.biz.news.video;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.VideoData;
import com.nordevan.lgd.biz.news.bean.VideoList;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

public class VideoListContract {

    interface VideoListService {
        Observable<VideoList> fetchVideoList(int tabId, int page, int pageSize);
    }

    public interface VideoListPresenter extends DisposableOwner {
        void refreshChannel(int tabId);

        void loadMoreChannel(int tabId);

        void refreshChannelList(int tabId);

        void loadMoreChannelList(int tabId);
    }

    public interface VideoListView extends PageView {
        void showVideoData(VideoData data, int page);

        void appendVideoData(VideoData data, int page);
    }

}
