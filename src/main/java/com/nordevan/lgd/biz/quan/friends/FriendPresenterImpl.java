/*
 * Fetches the friend list through ChatApi and hands the results to the friends view. The request
 * runs on the schedulers from HttpTransformers, and it is bound to the fragment's DESTROY event so
 * it ends with the fragment.
 */
package com.nordevan.lgd.biz.quan.friends;

import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.biz.quan.bean.ChatFriendListData;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class FriendPresenterImpl implements FriendsContract.FriendPresenter {

    private FriendsContract.FriendsView view;

    public FriendPresenterImpl(FriendsContract.FriendsView view) {
        this.view = view;
    }

    @Override
    public void loadFriends() {
        new ChatApi().fetchFriendList()
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new PageHttpObserver<ChatFriendListData>() {
                    @Override
                    protected void onSuccess(ChatFriendListData data) throws Exception {
                        // The pending count is pushed before the list. Loading and error states go
                        // to the view itself, because it is returned as the page-status callback.
                        view.updateCount(data.getPending());
                        view.showFriends(data.getList());
                    }

                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }
}
