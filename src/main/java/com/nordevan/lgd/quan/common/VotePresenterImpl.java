/*
 * Submits a vote through VoteRepository and reports the result on the main thread. A 200 status
 * shows a fixed toast and returns the submitted TakeVote to the view; other codes show the
 * server's message, and errors are logged and shown as a fixed toast. Subscriptions go into one
 * CompositeDisposable that clearDisposables empties.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.TakeVote;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VotePresenterImpl implements VoteContract.VotePresenter {

    private VoteContract.VoteApi api;
    private VoteContract.VoteView view;
    private CompositeDisposable disposables;

    public VotePresenterImpl(VoteContract.VoteView view) {
        this.api = new VoteRepository();
        this.disposables = new CompositeDisposable();
        this.view = view;
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void vote(final TakeVote vote, String userId) {
        // The view gets back the same TakeVote object that was passed in, not data from the
        // server. Any change of vote state must therefore be made on that object.
        Disposable disposable = api.postVote(vote, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        if (status.getStatus_code() == 200) {
                            view.showToast("投票成功");
                            view.onVoteResult(vote);
                        } else {
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "参会投票失败");
                        view.showToast("投票失败");
                    }
                });
        disposables.add(disposable);
    }
}
