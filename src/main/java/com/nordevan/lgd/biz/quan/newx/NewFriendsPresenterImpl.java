/*
 * Loads friend requests and sends accept or reject answers through ChatApi. Results are delivered
 * to the view held since construction. Both calls apply the shared schedulers and end with the
 * activity's DESTROY event, so no callback reaches the view after it is destroyed.
 */
package com.nordevan.lgd.biz.quan.newx;

import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.biz.quan.bean.ChatApply;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class NewFriendsPresenterImpl implements NewFriendsContract.Presenter {
    private NewFriendsContract.View view;

    public NewFriendsPresenterImpl(NewFriendsContract.View view) {
        this.view = view;
    }

    @Override
    public void requestApplies(final Integer page) {
        // The page value is passed unchanged to showApplies, where null means replace the list and
        // anything else means append.
        new ChatApi().fetchFriendApplies(page)
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new PageHttpObserver<List<ChatApply>>() {
                    @Override
                    protected void onSuccess(@Nullable List<ChatApply> data) throws Exception {
                        view.showApplies(data, page);
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        // Returning the view lets the observer report load status through the
                        // view's HttpCallback methods.
                        return view;
                    }
                });
    }

    @Override
    public void respondToApply(final ChatApply apply, final int agree) {
        // The answer and the request id are both sent as strings, for example agree 1 and id 42
        // become "1" and "42".
        new ChatApi().handleFriendApply(agree + "", apply.getId() + "")
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object data) throws Exception {
                        // The local status only changes after the server call succeeds, so a
                        // failed call leaves the row unchanged.
                        view.showApplyStatus(apply, agree);
                    }
                });
    }
}
