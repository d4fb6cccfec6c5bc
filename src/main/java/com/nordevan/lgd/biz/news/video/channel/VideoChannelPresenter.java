/*
 * Loads a video channel list for a view in two steps: it fetches a page of items, then fetches
 * video details for those items' ids and merges the details back into the page. requestChannel
 * zips channel info with the merged first page and attaches the info when its status is 200. It
 * then delivers the result through the refresh transformer and a PageConsumer. requestMoreChannel
 * fetches a later page starting at a seqId, merges it the same way without info, and appends it
 * through the load-more pair. currentPage is shared between the two paths, and each subscription
 * goes into the inherited disposables collection.
 */
package com.nordevan.lgd.biz.news.video.channel;

import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.bean.InfoData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class VideoChannelPresenter extends DisposableHost implements VideoChannelContract.VideoChannelPresenter{
    /**
     * Built in the constructor as a VideoChannelRepository; every network call in this class goes
     * through it.
     */
    private VideoChannelContract.VideoChannelApi api ;
    private VideoChannelContract.VideoChannelView view ;
    /**
     * Starts at 1 and is set to 2 by each successful first load; requestMoreChannel passes it to
     * view.appendItems without changing it.
     */
    private int currentPage = 1;
    /**
     * The same value is requested from the API and returned from both consumers' getPageSize, so
     * the consumers compare the received count against what was asked for.
     */
    private static int pageSize = 20 ;
    /**
     * The view is kept because the transformers and consumers are built from it on each request.
     */
    public VideoChannelPresenter(VideoChannelContract.VideoChannelView view) {
        api = new VideoChannelRepository();
        this.view = view;
    }

    @Override
    public void requestChannel(String cateId, String is_static) {

        // An is_static that StringUtils.isEmpty reports as empty falls back to "video" before it
        // is passed to both fetches.
        if(StringUtils.isEmpty(is_static)){
            is_static="video";
        }
        // zip emits only once both the info request and the merged page have emitted, and pairs
        // them one to one; an error from either side goes to the error consumer below. The first
        // page always starts at offset 0.
        Disposable disposable = Observable.zip(api.fetchChannelInfo(cateId,is_static),
                api.fetchChannelPage(cateId, 0, pageSize,is_static)
                        .flatMap(new Function<VideoChannelList, ObservableSource<VideoChannelList>>() {
                            @Override
                            public ObservableSource<VideoChannelList> apply(VideoChannelList channelList) throws Exception {
                                return flatMapChannel(channelList);
                            }

                            private ObservableSource<VideoChannelList> flatMapChannel(VideoChannelList channelList) throws Exception {
                                // Joins the page's item ids with commas in page order, for example
                                // ids 5, 8 and 13 give "5,8,13"; i only marks whether the first id
                                // has been written.
                                String  ids ="";
                                int i = 0;
                                for (NewsItem data : channelList.getData().getList()) {
                                    if(i==0){
                                        ids+=data.getId();
                                        i++;
                                    }else {
                                        ids+=","+data.getId();
                                    }
                                }

                                // One detail request covers every item on the page.
                                return api.fetchChannel(ids)
                                        .map(new Function<VideoChannelList, VideoChannelList>() {
                                            @Override
                                            public VideoChannelList apply(VideoChannelList videoChannelList) throws Exception {
                                                return mergeVideoDetail(videoChannelList);
                                            }
                                            // For each page item, in page order, it takes the
                                            // first detail with an equal id and copies video_url,
                                            // elite_vip, vip and the more flag onto it. Items
                                            // without a matching detail are dropped. With page ids
                                            // 5, 8 and 13 and details for 13 and 5, the list
                                            // becomes [5, 13].
                                            private VideoChannelList mergeVideoDetail(VideoChannelList videoChannelList) throws Exception {
                                                List<NewsItem> list = new ArrayList<>() ;
                                                for (NewsItem data : channelList.getData().getList()) {
                                                    for (NewsItem data1 : videoChannelList.getData().getList()) {
                                                        if(data.getId().equals(data1.getId())){
                                                            data.setVideo_url(data1.getVideo_url());
                                                            data.setElite_vip(data1.getElite_vip());
                                                            data.setVip(data1.getVip());
                                                            data.setMore(data1.isMore());
                                                            list.add(data);
                                                            break;
                                                        }
                                                    }
                                                }

                                                // The original page object is changed in place and
                                                // returned, so it keeps its total and other fields
                                                // but carries the filtered list.
                                                channelList.getData().setList(list);
                                                return channelList;
                                            }
                                        });

                            }
                        }), new BiFunction<InfoData, VideoChannelList, VideoChannelList>() {
            @Override
            public VideoChannelList apply(InfoData infoData, VideoChannelList videoChannelList) throws Exception {
                // Info is attached only for status 200 with non-null data; otherwise the list
                // passes through without it.
                if(200==infoData.getStatus()){
                    if(infoData.getData()!=null){
                        videoChannelList.setInfoData(infoData.getData());
                    }
                }
                return videoChannelList;
            }
        })
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer(view){

                    @Override
                    protected void handleData(Object data) {
                        showPage((VideoChannelList)data) ;
                    }

                    // Counts items after the merge, so items dropped for lacking details lower the
                    // count.
                    @Override
                    protected int countItems(Object data) {
                        return itemCount((VideoChannelList)data);
                    }

                    @Override
                    protected int getPageSize() {
                        return pageSize;
                    }

                    // Sets currentPage to 2 before showing, and passes the page's total to the
                    // view as a string.
                    protected void showPage(VideoChannelList data) {
                        currentPage = 2;
                        view.showChannel(data,data.getData().getTotal()+"",currentPage);
                    }

                    protected int itemCount(VideoChannelList data) {
                        return data.getData().getList().size() ;
                    }
                }, new Consumer<Throwable>() {
                    // Failures are only logged here, with a message about fetching the video list
                    // by cateid.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    private void logError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "根据cateid 获取视频列表失败");

                    }

                })


                ;
        // Kept so the host can dispose the request along with its other subscriptions.
        disposables.add(disposable);
    }

    /**
     * Same pipeline as the first load, but the page starts at seqId instead of 0 and no channel
     * info is fetched.
     */
    @Override
    public void requestMoreChannel(String cateId, String is_static, long seqId) {

        if(StringUtils.isEmpty(is_static)){
            is_static="video";
        }
        Disposable disposable = api.fetchChannelPage(cateId, seqId, pageSize,is_static)
                .flatMap(new Function<VideoChannelList, ObservableSource<VideoChannelList>>() {
                    @Override
                    public ObservableSource<VideoChannelList> apply(VideoChannelList channelList) throws Exception {
                        return flatMapChannel(channelList);
                    }

                    // Builds the same comma-joined id list as the first load; an empty page yields
                    // an empty string.
                    private ObservableSource<VideoChannelList> flatMapChannel(VideoChannelList channelList) throws Exception {
                        String  ids ="";
                        int i = 0;
                        for (NewsItem data : channelList.getData().getList()) {
                            if(i==0){
                                ids+=data.getId();
                                i++;
                            }else {
                                ids+=","+data.getId();
                            }
                        }

                        return api.fetchChannel(ids)
                                .map(new Function<VideoChannelList, VideoChannelList>() {
                                    @Override
                                    public VideoChannelList apply(VideoChannelList videoChannelList) throws Exception {
                                        return mergeVideoDetail(videoChannelList);
                                    }
                                    // Keeps only page items that have a detail with an equal id,
                                    // in page order, copying the same four fields onto each kept
                                    // item.
                                    private VideoChannelList mergeVideoDetail(VideoChannelList videoChannelList) throws Exception {
                                        List<NewsItem> list = new ArrayList<>() ;
                                        for (NewsItem data : channelList.getData().getList()) {
                                            for (NewsItem data1 : videoChannelList.getData().getList()) {
                                                if(data.getId().equals(data1.getId())){
                                                    data.setVideo_url(data1.getVideo_url());
                                                    data.setElite_vip(data1.getElite_vip());
                                                    data.setVip(data1.getVip());
                                                    data.setMore(data1.isMore());
                                                    list.add(data);
                                                    break;
                                                }
                                            }
                                        }

                                        channelList.getData().setList(list);
                                        return channelList;
                                    }
                                });

                    }
                })
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer(view){
                    @Override
                    protected void handleData(Object data) {
                        appendPage((VideoChannelList)data) ;
                    }

                    @Override
                    protected int countItems(Object data) {
                        return itemCount((VideoChannelList)data);
                    }

                    @Override
                    protected int getPageSize() {
                        return pageSize;

                    }

                    // Appends the merged items and passes currentPage as the first load last set
                    // it.
                    protected void appendPage(VideoChannelList data) {
                        view.appendItems(data.getData().getList(),currentPage);
                    }

                    protected int itemCount(VideoChannelList data) {
                        return data.getData().getList().size() ;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    private void logError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "根据cateid 获取视频列表失败");

                    }

                })
                ;
        // Registered like the first load so that disposing the host also cancels this request.
        disposables.add(disposable);
    }
}
