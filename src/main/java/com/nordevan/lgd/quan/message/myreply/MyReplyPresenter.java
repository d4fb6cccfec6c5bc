/*
 * Loads pages of the user's reply messages from MessageRemoteDataSource and hands them to the
 * view. refresh asks for the first page with cursor "0", and loadMore passes the last shown item's
 * id. Both pipelines remove entries that have no feed, switch to the Android main thread, and
 * deliver through a subscriber that reads getData, requires status 200 and uses a page size of 10.
 * Every subscription goes into one CompositeDisposable, so clearDisposables cancels all pending
 * loads at once.
 */
package com.nordevan.lgd.quan.message.myreply;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessageRemoteDataSource;
import com.nordevan.lgd.quan.message.TabIndex;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyReplyPresenter implements MyReplyContract.MyReplyPresenterApi {

    /**
     * Holds every live request. It is cleared rather than disposed, so later refresh or loadMore
     * calls can still add to it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MyReplyContract.MyReplyView view;
    private MessageContract.MessageDataSource model;

    public MyReplyPresenter(MyReplyContract.MyReplyView view) {
        this.view = view;
        this.model = new MessageRemoteDataSource();
    }

    @Override
    public void clearDisposables() {
        compositeDisposable.clear();
    }

    @Override
    public void refresh(String uid) {
        // The feed filter runs before the switch to the main thread, so removed entries never
        // reach the view.
        Disposable disposable = model.fetchMyReplies("0", 10, uid)
                .map(createEmptyFeedFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber<MyReplyMsgList, MyReplyMsgList.DataBean>(view) {
                    @Override
                    protected List<MyReplyMsgList.DataBean> extractList(MyReplyMsgList myReplyMsgList) {
                        return myReplyMsgList.getData();
                    }

                    @Override
                    protected boolean isResponseOk(MyReplyMsgList myReplyMsgList) {
                        if (myReplyMsgList.getStatus_code() == 200) {
                            // Only a successful refresh posts TabIndex(0) on the default EventBus.
                            // loadMore posts nothing.
                            EventBus.getDefault().post(new TabIndex(0));
                        }
                        return myReplyMsgList.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        // Kept equal to the 10 items requested from fetchMyReplies above.
                        return 10;
                    }
                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "刷新回复消息失败";
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void loadMore(String uid, String lastId) {
        // lastId takes the place of the "0" that refresh sends, and the count is 10 as before.
        Disposable disposable = model.fetchMyReplies(lastId, 10, uid)
                .map(createEmptyFeedFilter())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<MyReplyMsgList, MyReplyMsgList.DataBean>(view) {
                    @Override
                    protected List<MyReplyMsgList.DataBean> extractList(MyReplyMsgList myReplyMsgList) {
                        return myReplyMsgList.getData();
                    }

                    @Override
                    protected boolean isResponseOk(MyReplyMsgList myReplyMsgList) {
                        return myReplyMsgList.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return 10;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载更多回复消息失败";
                    }
                });

        compositeDisposable.add(disposable);
    }

    /**
     * Removes every DataBean whose getFeed() is null from the response's own list, then returns
     * that same object. If 3 of 10 items lack a feed, 7 reach the subscriber, so a full response
     * can arrive shorter than the page size of 10.
     */
    private Function<MyReplyMsgList, MyReplyMsgList> createEmptyFeedFilter() {
        return new Function<MyReplyMsgList, MyReplyMsgList>() {
            @Override
            public MyReplyMsgList apply(@NonNull MyReplyMsgList myReplyMsgList) throws Exception {
                Iterator<MyReplyMsgList.DataBean> it = myReplyMsgList.getData().iterator();
                while (it.hasNext()) {
                    if (it.next().getFeed() == null) {
                        it.remove();
                    }
                }
                return myReplyMsgList;
            }
        };
    }
}
