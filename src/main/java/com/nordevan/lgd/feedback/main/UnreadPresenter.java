package com.nordevan.lgd.feedback.main;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.login.api.FeedbackApi;
import com.nordevan.lgd.login.bean.FeedBackCount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the feedback unread count for its view once, when made; a failed request leaves the view
 * as it is.
 */
public class UnreadPresenter extends DisposableHost {
    private final UnreadContract.View2 view;

    public UnreadPresenter(UnreadContract.View2 view) {
        this.view = view;
        disposables.add(RetrofitClient.getInstance().create(FeedbackApi.class).getFeedbackUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedBackCount>() {
                    @Override
                    public void accept(FeedBackCount count) throws Exception {
                        if (count.getStatus() == 200) {
                            UnreadPresenter.this.view.showUnreadCount(count.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }
}
