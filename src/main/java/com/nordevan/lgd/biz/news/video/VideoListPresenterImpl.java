/*
 * Loads a video tab's pages and hands them to the view. The channel methods read grouped
 * categories and first copy each category's subscription ids onto its items. The channel-list
 * methods skip that step and read the flat list instead. Refreshes reset the counter to 1, go
 * through RefreshTransformer and report errors to the view through ErrorConsumer, while load-more
 * calls go through LoadMoreTransformer and only log errors. All four share the single page field,
 * so a load-more continues from whichever refresh or load-more succeeded last.
 */
package com.nordevan.lgd.biz.news.video;

import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoCategory;
import com.nordevan.lgd.biz.news.bean.VideoList;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class VideoListPresenterImpl extends DisposableHost implements VideoListContract.VideoListPresenter {

    private VideoListContract.VideoListService service;
    private VideoListContract.VideoListView view;

    /**
     * Page to request next; each refresh resets it to 1, and every successful response moves it up
     * whatever its size.
     */
    private int page = 1;

    public VideoListPresenterImpl(VideoListContract.VideoListView view) {
        service = new VideoListRepository();
        this.view = view;
    }


    @Override
    public void refreshChannel(int tabId) {
        page = 1;
        Disposable disposable = service.fetchVideoList(tabId, page, 20)
                .map(categoryMapper)
                .compose(new RefreshTransformer<>(view))
                .subscribe(new Consumer<VideoList>() {
                    @Override
                    public void accept(VideoList o) throws Exception {
                        handleRefreshedChannel(o);
                    }

                    private void handleRefreshedChannel(VideoList videoList) throws Exception {
                        // Incremented before the view call, so the view gets the next page number:
                        // a refresh fetches page 1 and passes 2, which loadMoreChannel then
                        // requests.
                        page++;
                        view.showVideoData(videoList.getData(), page);
                        if (videoList.getData() != null
                                && videoList.getData().getCategories() != null) {
                            // With 20 or more categories load-more is enabled, while fewer, for
                            // example 7, marks the end. A null data or category list skips both,
                            // but page has already moved on.
                            if (videoList.getData().getCategories().size() < 20) {
                                view.showNoMoreData();
                            } else {
                                view.enableLoadMore(true);
                            }
                        }
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    protected void onError(Throwable throwable) {
                        // Lets ErrorConsumer report the failure to the view before logging it.
                        super.onError(throwable);
                        Logger.e(throwable, "请求根据视频栏id取列表失败");
                    }
                });


        disposables.add(disposable);
    }


    @Override
    public void loadMoreChannel(int tabId) {
        // Uses the current page without resetting it; calling this before any refresh requests
        // page 1.
        Disposable disposable = service.fetchVideoList(tabId, page, 20)
                .map(categoryMapper)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new Consumer<VideoList>() {
                    @Override
                    public void accept(VideoList o) throws Exception {
                        handleLoadMoreChannel(o);
                    }

                    private void handleLoadMoreChannel(VideoList videoList) throws Exception {
                        page++;
                        view.appendVideoData(videoList.getData(), page);
                        if (videoList.getData() != null
                                && videoList.getData().getCategories() != null) {
                            // A full page just ends the load-more state so another can be
                            // requested; a short one marks the end.
                            if (videoList.getData().getCategories().size() < 20) {
                                view.showNoMoreData();
                            } else {
                                view.finishLoadMore();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        handleError(o);
                    }

                    // Load-more failures are only logged and page stays put, so a retry asks for
                    // the same page.
                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求根据视频栏id取列表失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void refreshChannelList(int tabId) {
        page = 1;
        // Same flow as refreshChannel, but without categoryMapper, and the end-of-data check uses
        // the flat list instead of categories.
        Disposable disposable = service.fetchVideoList(tabId, page, 20)
                .compose(new RefreshTransformer<>(view))
                .subscribe(new Consumer<VideoList>() {
                    @Override
                    public void accept(VideoList o) throws Exception {
                        handleRefreshedChannelList(o);
                    }

                    private void handleRefreshedChannelList(VideoList videoList) throws Exception {
                        page++;
                        view.showVideoData(videoList.getData(), page);
                        if (videoList.getData() != null
                                && videoList.getData().getList() != null) {
                            if (videoList.getData().getList().size() < 20) {
                                view.showNoMoreData();
                            } else {
                                view.enableLoadMore(true);
                            }
                        }
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    protected void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger.e(throwable, "请求根据视频栏id取列表失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void loadMoreChannelList(int tabId) {
        Disposable disposable = service.fetchVideoList(tabId, page, 20)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new Consumer<VideoList>() {
                    @Override
                    public void accept(VideoList o) throws Exception {
                        handleLoadMoreChannelList(o);
                    }

                    private void handleLoadMoreChannelList(VideoList videoList) throws Exception {
                        page++;
                        view.appendVideoData(videoList.getData(), page);
                        if (videoList.getData() != null
                                && videoList.getData().getList() != null) {
                            if (videoList.getData().getList().size() < 20) {
                                view.showNoMoreData();
                            } else {
                                view.finishLoadMore();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        handleError(o);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求根据视频栏id取列表失败");
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Initialised with the object, so it is ready before any refresh or load-more uses it.
     */
    private Function<VideoList, VideoList> categoryMapper = new Function<VideoList, VideoList>() {
        @Override
        public VideoList apply(VideoList o) throws Exception {
            return attachSubscriptionIds(o);
        }

        private VideoList attachSubscriptionIds(VideoList videoList) throws Exception {
            // Runs only on a status-200 response with data; any other response is passed through
            // unchanged.
            if (videoList != null
                    && videoList.getStatus() == 200
                    && videoList.getData() != null) {
                List<VideoCategory> categories = videoList.getData().getCategories();
                if (categories != null) {
                    for (VideoCategory category : categories) {
                        // Every item gets its category's subscription ids; for example, each of a
                        // category's three items is set to what category.getSubscription_ids()
                        // returns.
                        for (NewsItem newsItem : category.getList()) {
                            newsItem.setSubscription_ids(category.getSubscription_ids());
                        }
                    }
                }
            }
            return videoList;
        }
    };
}
