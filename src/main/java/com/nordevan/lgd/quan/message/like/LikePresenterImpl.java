/*
 * Loads like messages for the LikeView in pages of 10 from MessageRemoteDataSource. refresh starts
 * from cursor "0", and loadMore continues after a given id. Both results move to the Android main
 * thread and go to shared subscriber classes, which extract the list, check the status and receive
 * the page size. Every subscription is kept in one CompositeDisposable that clearDisposables
 * empties.
 */
package com.nordevan.lgd.quan.message.like;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessageRemoteDataSource;
import com.nordevan.lgd.quan.message.TabIndex;
import com.nordevan.lgd.quan.message.bean.LikeMsg;
import com.nordevan.lgd.quan.message.bean.LikeMsgList;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class LikePresenterImpl implements LikeContract.LikePresenter {
    private LikeContract.LikeView view;
    private MessageContract.MessageDataSource model;
    /**
     * refresh and loadMore share this container; clear keeps it usable after the view is rebuilt.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public LikePresenterImpl(LikeContract.LikeView view) {
        this.view = view;
        model = new MessageRemoteDataSource();
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void refresh(String sid) {
        // The 10 here must match getPageSize below, because the subscriber receives the size
        // separately from the request.
        Disposable disposable = model.fetchLikes("0",
                10,
                sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber<LikeMsgList, LikeMsg>(view) {

                    @Override
                    protected List<LikeMsg> extractList(LikeMsgList response) {
                        return response.getData();
                    }

                    @Override
                    protected boolean isResponseOk(LikeMsgList response) {
                        // TabIndex(2) is posted only on status 200, from inside the status check.
                        if (response.getStatus_code() == 200){
                            // announce that the like tab was refreshed
                            EventBus.getDefault().post(new TabIndex(2));
                        }
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return 10;
                    }

                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "刷新点赞消息失败";
                    }
                });
        // Stored so clearDisposables can cancel the request in flight.
        disposables.add(disposable);
    }

    @Override
    public void loadMore(String sid, final String lastId) {
        // lastId, the adapter's last item id, replaces refresh's "0" cursor. No TabIndex event is
        // posted here.
        Disposable disposable = model.fetchLikes(lastId,
                10, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<LikeMsgList, LikeMsg>(view) {

                    @Override
                    protected List<LikeMsg> extractList(LikeMsgList response) {
                        return response.getData();
                    }

                    @Override
                    protected boolean isResponseOk(LikeMsgList response) {
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return 10;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载点赞消息失败";
                    }
                });
        disposables.add(disposable);
    }
}
