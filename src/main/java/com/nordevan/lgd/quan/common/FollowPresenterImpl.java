/*
 * Sends follow-state changes through FeedApiImpl and reports each outcome to the view on the main
 * thread. Each method subscribes once and keeps the subscription in a shared CompositeDisposable
 * that clearDisposables empties. When the status code is 200, the view gets the new state for the
 * id and a fixed toast. Any other code shows the server's message, and errors are logged and shown
 * as a fixed toast.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.feed.FeedApiImpl;
import com.nordevan.lgd.quan.feed.FeedContract;
import com.orhanobut.logger.Logger;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FollowPresenterImpl implements FollowContract.FollowPresenter {

    private FeedContract.FeedApi feedApi;

    private FollowContract.FollowView view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public FollowPresenterImpl(FollowContract.FollowView view) {
        this.view = view;
        // Each presenter builds its own FeedApiImpl, and the view is the only dependency passed
        // in.
        this.feedApi = new FeedApiImpl();
    }

    @Override
    public void clearDisposables() {
        // clear() keeps the composite usable, so follow calls still work after clearing.
        disposables.clear();
    }

    @Override
    public void followUser(final String userId, final String targetId) {
        // The result of feedApi.unfollow is observed on the main thread so both view calls run
        // there. A 200 code reports state 0 with a null mutual flag under userId.
        Disposable disposable = feedApi.unfollow(userId, targetId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (200 == status.getStatus_code()) {
                            view.onFollowResult(userId, 0, null);
                            view.showToast("取关成功");
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "取消关注失败");
                        view.showToast("取消关注失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void unfollowUser(final String userId, final String targetId) {
        // The two requests run in sequence: flatMap starts fetchHasFollow only after
        // feedApi.follow emits, and its Status is not inspected. So even a non-200 follow reply
        // leads to the lookup, and only the HasFollow code decides the toast and result.
        Disposable disposable = feedApi.follow(userId, targetId)
                .flatMap(new Function<Status, ObservableSource<HasFollow>>() {
                    @Override
                    public ObservableSource<HasFollow> apply(Status status) throws Exception {
                        return feedApi.fetchHasFollow(userId, targetId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HasFollow>() {
                    @Override
                    public void accept(HasFollow followData) throws Exception {
                        if (200 == followData.getStatus_code()) {
                            // A 200 reply must carry data, because getData() is dereferenced
                            // without a null check. Its mutual flag goes to the view together with
                            // state 1.
                            view.onFollowResult(userId, 1, followData.getData().getMutual_follow());
                            view.showToast("关注成功");
                        } else {
                            view.showToast(followData.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "添加关注失败");
                        view.showToast("添加关注失败");
                    }
                });
        disposables.add(disposable);
    }
}
