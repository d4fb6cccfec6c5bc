/*
 * Fetches the feedback unread count through FeedbackApi on the io scheduler and passes it to the
 * view on the main thread. The subscription is held in a CompositeDisposable that clearDisposables
 * empties.
 */
package com.nordevan.lgd.login.setting;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.login.api.FeedbackApi;
import com.nordevan.lgd.login.bean.FeedBackCount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the feedback unread count; a failed request leaves the badge as it is.
 */
public class UnreadCountPresenterImpl implements UnreadCountContract.Presenter {

    private final UnreadCountContract.UnreadCountView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public UnreadCountPresenterImpl(UnreadCountContract.UnreadCountView view) {
        this.view = view;
    }

    @Override
    public void loadUnreadCount() {
        // A new FeedbackApi is created from RetrofitClient on each load; none is kept in a field.
        disposables.add(RetrofitClient.getInstance().create(FeedbackApi.class).getFeedbackUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedBackCount>() {
                    @Override
                    public void accept(FeedBackCount count) {
                        // A reply whose status isn't 200 is dropped silently, as a failure is, so
                        // the badge keeps its last number.
                        if (count.getStatus() == 200) {
                            view.showUnreadCount(count.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void clearDisposables() {
        // Uses clear, not dispose, so loadUnreadCount can run again after the page has cleared its
        // requests.
        disposables.clear();
    }
}
