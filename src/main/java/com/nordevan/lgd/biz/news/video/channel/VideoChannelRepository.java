/*
 * Serves the channel data calls by creating the NewsApi interface from the shared Retrofit client
 * on each call and forwarding the arguments unchanged. Every returned Observable subscribes on the
 * RxJava io scheduler, so the request runs off the caller's thread, and the caller chooses where
 * results are observed.
 */
package com.nordevan.lgd.biz.news.video.channel;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.InfoData;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;

public class VideoChannelRepository implements VideoChannelContract.VideoChannelApi {


    @Override
    public Observable<VideoChannelList> fetchChannel(String cateId) {
        return RetrofitClient.getInstance().create(NewsApi.class)
                .videoDetail(cateId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<VideoChannelList> fetchChannelPage(String cateId, long before, int limit, String type) {
        // The paging call passes before and limit straight through, so the caller chooses both the
        // cursor and the page size.
        return RetrofitClient.getInstance().create(NewsApi.class)
                .videoChannels(cateId, before, limit, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Observable<InfoData> fetchChannelInfo(String cateId, String type) {
        return RetrofitClient.getInstance().create(NewsApi.class)
                .categoryInfo(cateId, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
