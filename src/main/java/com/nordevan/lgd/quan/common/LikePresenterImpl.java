/*
 * Drives like and unlike actions for a reply. Each call asks LikeRepository for one Status,
 * switches to the main thread and updates the view. A 200 code reports the new liked value for
 * userId, any other code shows the server's message, and errors are logged and shown with a fixed
 * message. All subscriptions share one CompositeDisposable that clearDisposables empties.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.quan.bean.Status;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class LikePresenterImpl implements LikeContract.LikePresenter {

    private LikeContract.LikeApi api;
    private LikeContract.LikeView view;
    private CompositeDisposable disposables;

    public LikePresenterImpl(LikeContract.LikeView likeView) {
        // The API is always a concrete LikeRepository built for this presenter.
        this.api = new LikeRepository();
        this.disposables = new CompositeDisposable();
        this.view = likeView;
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void like(final String userId, final String replyId) {
        // observeOn comes before doFinally, so after completion or error the loading callback runs
        // on the main thread. doFinally fires once per request, after onNext and onComplete, after
        // onError, or on disposal; on disposal it runs on the thread calling clearDisposables.
        Disposable disposable = api.postLike(userId, replyId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.setLoading(true);
                    }
                })
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        // Only code 200 counts as success, and the view then gets liked value 1
                        // for userId.
                        if (200 == status.getStatus_code()) {
                            view.onLikeResult(userId, 1);
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "点赞失败");
                        view.showToast("点赞失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void unlike(final String userId, final String replyId) {
        // Follows the same flow as like, but uses postUnlike and reports liked value 0 on success.
        Disposable disposable = api.postUnlike(userId, replyId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.setLoading(true);
                    }
                })
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (200 == status.getStatus_code()) {
                            view.onLikeResult(userId, 0);
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "取消点赞失败");
                        view.showToast("取消点赞失败");
                    }
                });
        disposables.add(disposable);
    }
}
