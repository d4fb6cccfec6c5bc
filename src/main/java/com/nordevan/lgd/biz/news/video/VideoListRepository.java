/*
 * Fetches one page of a video tab through the shared Retrofit client and, before handing it on,
 * fills each item's display time from its raw datetime. The mapping runs on the response inside
 * the same chain, which is subscribed on the IO scheduler.
 */
package com.nordevan.lgd.biz.news.video;

import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoCategory;
import com.nordevan.lgd.biz.news.bean.VideoList;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.DateUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class VideoListRepository implements VideoListContract.VideoListService {
    @Override
    public Observable<VideoList> fetchVideoList(int tabId, int page, int pageSize) {
        return RetrofitClient.getInstance()
                .create(NewsApi.class)
                .videoNews(tabId, page, pageSize)
                .map(new Function<VideoList, VideoList>() {
                    @Override
                    public VideoList apply(VideoList o) throws Exception {
                        return formatShowTimes(o);
                    }

                    private VideoList formatShowTimes(VideoList videoList) throws Exception {
                        // Only a status-200 response with at least one category is touched; others
                        // are returned as they are.
                        if (videoList.getStatus() == 200
                                && videoList.getData() != null
                                && videoList.getData().getCategories() != null
                                && videoList.getData().getCategories().size() != 0) {
                            for (VideoCategory videoCategory : videoList.getData().getCategories()) {
                                // Categories with a null or empty item list are skipped.
                                if (videoCategory.getList() != null
                                        && videoCategory.getList().size() != 0) {
                                    for (NewsItem newsItem : videoCategory.getList()) {
                                        // date_format picks the style: 1 gives a formatted GMT+8
                                        // time and 0 a relative one, while any other value leaves
                                        // showTime unset.
                                        if (newsItem.getDate_format() == 1) {
                                            newsItem.setShowTime(DateUtils.formatInGmt8(newsItem.getDisplay_datetime()));
                                        } else if (newsItem.getDate_format() == 0) {
                                            newsItem.setShowTime(DateUtils.relativeTimeGmt8(newsItem.getDisplay_datetime()));
                                        }
                                    }
                                }
                            }
                        }
                        return videoList;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
