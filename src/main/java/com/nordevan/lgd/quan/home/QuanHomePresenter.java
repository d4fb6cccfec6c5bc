/*
 * Presenter behind the home feed screen. It loads pages of posts, builds a first page that
 * combines posts with channel and user recommendations, caches the official list in shared
 * preferences, and deletes posts. Every request subscribes to an Observable from the
 * HomeContract.Model built in the constructor, and each Disposable goes into one
 * CompositeDisposable that clearDisposables empties. Every request except start moves its results
 * to the Android main thread before touching the view. Each post is wrapped as FeedItem type 1
 * after URLs are pulled from its content; channel and user recommendations become types 2 and 3.
 */
package com.nordevan.lgd.quan.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.error.ErrorHandler;
import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.bean.ChannelCommendList;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.FeedZip;
import com.nordevan.lgd.quan.bean.OfficialList;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.UserCommendList;
import com.nordevan.lgd.quan.compress.UrlExtractor;
import com.nordevan.lgd.quan.feed.FeedApiImpl;
import com.nordevan.lgd.quan.main.SettingLoader;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public class QuanHomePresenter implements HomeContract.Presenter {

    protected HomeContract.View2 view;
    /**
     * Shared by all requests; clear() disposes every pending one but leaves the composite usable,
     * so the presenter can keep loading after clearDisposables.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reset at the start of each deleteFeed call, and stays null when no Activity can be found,
     * which is why every dismiss is null-checked.
     */
    private Dialog loadingDialog;

    private HomeContract.Model dataSource;
    private FeedApiImpl feedRepository;
    private SettingLoader settingLoader;
    /**
     * Kept apart from the composite so the dialog's dismiss listener can reach the delete request
     * directly.
     */
    private Disposable deleteSubscription;

    /**
     * reqUser only goes to the HomeModel, which builds every request this presenter sends.
     */
    public QuanHomePresenter(HomeContract.View2 view, String reqUser) {
        this.dataSource = new HomeModel(reqUser);
        this.feedRepository = new FeedApiImpl();
        this.settingLoader = new SettingLoader();
        this.view = view;
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void loadLatest(int count, String content) {
        // Same request as loadFeedPage, but without the loading indicator.
        loadFeedPage(count, content, false);
    }

    /**
     * Requests the first page, passing null as the second argument of getFeeds. When showLoading
     * is true, the loading indicator is shown here and hidden in doFinally.
     */
    public void loadFeedPage(final int count, final String content, final boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        Disposable disposable = dataSource.getFeeds(count, null, content)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                               @Override
                               public void run() throws Exception {
                                   if (showLoading) {
                                       view.hideLoading();
                                   }
                               }
                           }
                ).subscribe(new RefreshSubscriber<Feed, FeedItem>(this.view) {
                    @Override
                    protected List<FeedItem> extractList(Feed response) {
                        List<FeedItem> list = new ArrayList<>();
                        for (Feed.DataBean datum : response.getData()) {
                            datum.setContentUrls(UrlExtractor.extractUrls(datum.getContent()));
                            FeedItem feedItem = new FeedItem(1,
                                    datum);
                            list.add(feedItem);
                        }
                        return list;
                    }

                    @Override
                    protected boolean isResponseOk(Feed response) {
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        // Page size is the count that was passed in.
                        return count;
                    }
                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载feed失败";
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void refresh(final int count, String content) {
        Observable<ChannelCommendList> channelSource = dataSource.getChannelCommends(content);
        Observable<UserCommendList> userSource = dataSource.getUserCommends(content);
        Observable<Feed> feedSource = dataSource.getFeeds(count, null, content);
        feedSource.doOnNext(new RefreshSubscriber<Feed, Feed.DataBean>(view) {
            @Override
            protected List<Feed.DataBean> extractList(Feed response) {
                return response.getData();
            }

            @Override
            protected boolean isResponseOk(Feed response) {
                return response.getStatus_code() == 200;
            }

            @Override
            protected int getPageSize() {
                return count;
            }
        });

        // zip waits for one item from each of the three requests before emitting, so nothing
        // reaches the view until all three answer. An error from any one of them fails the whole
        // zip and goes to the error handler instead.
        Disposable disposable = Observable
                .zip(channelSource, userSource, feedSource, new Function3<ChannelCommendList, UserCommendList, Feed, FeedZip>() {
                    @Override
                    public FeedZip apply(@NonNull ChannelCommendList channelCommends, @NonNull UserCommendList userCommends,
                                         @NonNull Feed feed) throws Exception {
                        FeedZip feedZip = new FeedZip();
                        feedZip.setChannelCommendList(channelCommends);
                        feedZip.setUserCommendList(userCommends);
                        feedZip.setFeed(feed);
                        return feedZip;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedZip>() {
                    @Override
                    public void accept(FeedZip feedZip) throws Exception {
                        // The page is built only when all three responses report 200. If the feed
                        // succeeds but a recommendation fails, neither branch runs and the view is
                        // left as it was.
                        if (feedZip.getFeed().getStatus_code() == 200
                                && feedZip.getChannelCommendList().getStatus_code() == 200
                                && feedZip.getUserCommendList().getStatus_code() == 200) {
                            List<FeedItem> list = new ArrayList<>();
                            for (Feed.DataBean datum : feedZip.getFeed().getData()) {
                                datum.setContentUrls(UrlExtractor.extractUrls(datum.getContent()));
                                FeedItem feedItem = new FeedItem(1,
                                        datum);
                                list.add(feedItem);
                            }
                            // The channel block goes in at index 1, after the first post, so it
                            // needs at least one post; add(1, …) on an empty list would throw
                            // IndexOutOfBoundsException. With posts p1, p2, p3 the list becomes
                            // p1, channel, p2, p3, user.
                            if (list.size() > 0) {
                                FeedItem channel = new FeedItem(2,
                                        feedZip.getChannelCommendList());

                                list.add(1, channel);
                            }
                            // User recommendations are always appended last, so an empty feed
                            // still produces a one-item list that holds only this block.
                            FeedItem user = new FeedItem(3,
                                    feedZip.getUserCommendList());
                            list.add(user);

                            view.setData(list);

                            // These checks count raw posts, not the built list, which also holds
                            // the recommendation items. With count 20: 0 posts shows the empty
                            // view, 12 posts shows no-more-data, and 20 posts enables load-more.
                            if (feedZip.getFeed().getData().size() == 0) {
                                view.showEmptyView();
                            } else if (feedZip.getFeed().getData().size() < count) {
                                view.showNoMoreData();
                            } else {
                                view.setLoadMoreEnabled(true);
                            }
                            view.setRefreshEnabled(true);
                        } else if (feedZip.getFeed().getStatus_code() != 200) {
                            view.showErrorView();
                            view.setRefreshEnabled(false);
                        }
                    }
                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "获取交易圈feed流失败";
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMore(final int count, String content, final String sid) {
        Disposable disposable = dataSource.getFeeds(count, content, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<Feed, FeedItem>(this.view) {

                    @Override
                    protected List<FeedItem> extractList(Feed response) {
                        List<FeedItem> list = new ArrayList<>();
                        for (Feed.DataBean datum : response.getData()) {
                            datum.setContentUrls(UrlExtractor.extractUrls(datum.getContent()));
                            FeedItem feedItem = new FeedItem(1,
                                    datum);
                            list.add(feedItem);
                        }
                        return list;
                    }

                    @Override
                    protected boolean isResponseOk(Feed response) {
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return count;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "获取交易圈feed流失败";
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void start() {
        // No observeOn here, so the callback runs on whichever thread getOfficialList emits on.
        // That is acceptable only because it writes to SpHelper and never touches the view.
        Disposable disposable = dataSource.getOfficialList()
                .subscribe(new Consumer<OfficialList>() {
                    @Override
                    public void accept(OfficialList officialList) throws Exception {
                        if (200 == officialList.getStatus_code()) {
                            // Only a 200 response with a non-empty list overwrites the cached
                            // JSON; a failed or empty response keeps whatever was stored before.
                            if (officialList.getData() != null && officialList.getData().size() != 0) {
                                SpHelper.getInstance().putString("officialList",
                                        JSON.toJSONString(officialList.getData()));
                            }
                        }
                    }
                }, new ErrorHandler("获取官方列表失败"));
        disposables.add(disposable);
    }

    @Override
    public void deleteFeed(final String feedId, final String sid){
        // The dialog needs an Activity, found from the view being either a Fragment or an
        // Activity. If neither is found, or the fragment is detached, no dialog is shown but the
        // delete request is still sent.
        loadingDialog = null;
        Activity activity = null;
        if (view instanceof Fragment) {
            activity = ((Fragment)view).getActivity();
        }else if (view instanceof Activity){
            activity = (Activity)view;
        }
        if (activity != null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            //关闭加载框时取消删除请求
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Success and error both dismiss the dialog too, which reaches this listener;
                    // disposing a subscription that has already finished has no effect. The field
                    // is read when the dialog closes, so it always points at the most recent
                    // delete request.
                    if (deleteSubscription != null){
                        deleteSubscription.dispose();
                    }
                }
            });
            loadingDialog.show();
        }


        deleteSubscription = dataSource.removeFeed(feedId, sid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (status.getStatus_code() == 200) {
                            // The item is removed locally only after the server confirms with 200;
                            // any other status leaves the list as it is and shows a toast.
                            view.removeFeedById(feedId, sid, true);
                        } else {
                            ToastUtil.show("删除帖子失败");
                        }
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path only logs, with no toast, then closes the dialog so the
                        // screen is not left blocked.
                        Logger.e(throwable, "删除帖子失败");
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                });
        disposables.add(deleteSubscription);
    }
}
