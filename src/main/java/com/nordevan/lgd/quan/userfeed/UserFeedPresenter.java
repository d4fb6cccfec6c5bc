/*
 * Drives the user-feed screen: each load method subscribes to a model, repository or Retrofit
 * Observable, switches results to the Android main thread, and hands them to the View2 methods.
 * Feed loads go through RefreshSubscriber or PagedLoadSubscriber, which are given hooks to turn a
 * Feed into FeedItems, to judge the status, and to report the page size. The other loads check for
 * status 200 and otherwise only log the error. Subscriptions are collected in one
 * CompositeDisposable, which clearDisposables empties.
 */
package com.nordevan.lgd.quan.userfeed;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.remote.BitmapLoader;
import com.nordevan.lgd.quan.api.UserInfoApi;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.MedalWallItem;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserInfo;
import com.nordevan.lgd.quan.compress.UrlExtractor;
import com.nordevan.lgd.quan.feed.FeedApiImpl;
import com.nordevan.lgd.quan.feed.FeedContract;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UserFeedPresenter implements UserFeedContract.Presenter{

    private UserFeedContract.View2 view;
    private UserFeedContract.Model model;
    private BitmapLoader requestHelper;
    private FeedContract.FeedApi feedRepository;
    /**
     * The container stays usable after clear(), so loads can start again after clearDisposables.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * The presenter constructs its own model, bitmap loader and feed repository, so a replacement
     * model has to be swapped in here.
     */
    public UserFeedPresenter(UserFeedContract.View2 view) {
        this.view = view;
        this.model = new UserFeedModel();
        this.requestHelper = new BitmapLoader();
        this.feedRepository = new FeedApiImpl();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }
    
    @Override
    public void clearDisposables() {
        // Disposes every tracked subscription, which stops any pending callback from reaching the
        // view after the screen goes away.
        disposables.clear();
    }

    @Override
    public void loadUserFeed(final int count, String extraKey,final String extraValue, final boolean refresh) {
        // For a refresh, the view's onInitListeners hook runs before the request starts;
        // onLoadData is its counterpart in doFinally.
        if (refresh) {
            view.onInitListeners();
        }
        Disposable disposable = model.fetchUserFeed(10,extraKey,null,extraValue)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (refresh) {
                            view.onLoadData();
                        }
                    }
                })
                .subscribe(new RefreshSubscriber<Feed, FeedItem>(view) {
                    @Override
                    protected List<FeedItem> extractList(Feed feed) {
                        // Each entry's content is scanned for URLs before wrapping, so items reach
                        // the view with contentUrls already filled in.
                        List<FeedItem> items = new ArrayList<>();
                        for (Feed.DataBean item : feed.getData()) {
                            item.setContentUrls(UrlExtractor.extractUrls(item.getContent()));
                            // Every entry is wrapped with the same item type, 1.
                            items.add(new FeedItem(1, item));
                        }
                        return items;
                    }

                    @Override
                    protected boolean isResponseOk(Feed feed) {
                        return feed.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return count;
                    }

                    @Override
                    protected void onFailure(Feed feed) {
                        view.showToast(feed.getMessage());
                    }
                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "获取UserFeed失败";
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMoreUserFeed(final int count,String  extraKey,String extraValue,String uid) {
        // Unlike a refresh, loading more shows no toast on a bad status and calls neither loading
        // hook.
        Disposable disposable = model.fetchUserFeed(10,extraKey,extraValue, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<Feed, FeedItem>(view) {
                    @Override
                    protected List<FeedItem> extractList(Feed feed) {
                        List<FeedItem> items = new ArrayList<>();
                        for (Feed.DataBean item : feed.getData()) {
                            item.setContentUrls(UrlExtractor.extractUrls(item.getContent()));
                            items.add(new FeedItem(1, item));
                        }
                        return items;
                    }

                    @Override
                    protected boolean isResponseOk(Feed feed) {
                        return feed.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return count;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载UserFeed失败";
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMedalWall(final List<Medal.DataBean> medals) {
        Disposable disposable = model.fetchMedalWall().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MedalWallItem>>() {
            @Override
            public void accept(List<MedalWallItem> medalWall) throws Exception {
                view.showMedalWall(medalWall,medals);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable,"获取勋章列表失败");
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void loadUserInfo(String uid) {
        RetrofitClient.getInstance().create(UserInfoApi.class)
                .getUserInfo(uid,1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // A null response, null data or an empty list leaves the view unchanged.
                        // Otherwise only the first entry is shown.
                        if (userInfo!=null&&userInfo.getData()!=null&&userInfo.getData().size()!=0){
                            view.showUserInfo(userInfo.getData().get(0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable,"获取用户信息失败");
                    }
                });
    }

    @Override
    public void loadUserCounter(String uid) {
        Disposable disposable = model.fetchUserCounter(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserCounter>() {
                    @Override
                    public void accept(UserCounter userCounter) throws Exception {
                        // A non-200 counter response is dropped without any view update or log.
                        if (200 == userCounter.getStatus_code())
                            view.showUserCounter(userCounter.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable,"获取UserCounter失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void followUser(String uid, String targetUid) {
        // The status returned by fetchHasFollow is shown as the follow state; failures are only
        // logged.
        Disposable disposable = feedRepository.fetchHasFollow(uid, targetUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HasFollow>() {
                    @Override
                    public void accept(HasFollow hasFollow) throws Exception {
                        if (200 == hasFollow.getStatus_code())
                            view.showFollowStatus(hasFollow.getData().getStatus());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable,"请求关注失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMedals(String uid) {
        Disposable disposable = model.fetchMedals(uid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Medal>() {
            @Override
            public void accept(Medal medal) throws Exception {
                // The medal list reaches the view only on status 200; a later loadMedalWall call
                // can take this list as its input.
                if (medal.getStatus_code() == 200) {
                    view.showMedals(medal.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "获取个人勋章失败");
            }
        });
        disposables.add(disposable);
    }
}
