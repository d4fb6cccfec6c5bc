/*
 * Groups the view, presenter and data-source interfaces of the video channel page. The presenter
 * loads a channel through requestChannel and later pages through requestMoreChannel. The view
 * receives the first page in showChannel and later pages in appendItems. VideoChannelApi returns
 * Observables of channel lists and of channel info.
 */
package com.nordevan.lgd.biz.news.video.channel;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.InfoData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

import java.util.List;

public class VideoChannelContract {

    public interface VideoChannelView extends PageView {
        void showChannel(VideoChannelList data, String name, int total);

        void appendItems(List<NewsItem> list, int total);
    }


    interface VideoChannelPresenter extends DisposableOwner {
        void requestChannel(String cateId, String type);

        /**
         * before is the paging cursor; the activity passes the last loaded item's offset.
         */
        void requestMoreChannel(String cateId, String type, long before);
    }


    interface VideoChannelApi {

        Observable<VideoChannelList> fetchChannel(String cateId);

        Observable<VideoChannelList> fetchChannelPage(String cateId, long before, int limit, String type);

        Observable<InfoData> fetchChannelInfo(String cateId, String type);
    }
}
