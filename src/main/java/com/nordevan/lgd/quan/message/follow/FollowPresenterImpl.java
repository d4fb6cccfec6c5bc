/*
 * Loads follow messages for the FollowView in pages of 10 from MessageRemoteDataSource. refresh
 * asks for the first page with cursor "0", and loadMore asks for the page after a given id. Both
 * move results to the Android main thread and pass them to shared subscriber classes, which pull
 * out the list, check the status and receive the page size. Every subscription goes into one
 * CompositeDisposable, so the view can cancel everything through clearDisposables.
 */
package com.nordevan.lgd.quan.message.follow;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessageRemoteDataSource;
import com.nordevan.lgd.quan.message.TabIndex;
import com.nordevan.lgd.quan.message.bean.FollowMsg;
import com.nordevan.lgd.quan.message.bean.FollowMsgList;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class FollowPresenterImpl implements FollowContract.FollowPresenter {
    private FollowContract.FollowView view;
    private MessageContract.MessageDataSource model;
    /**
     * refresh and loadMore share this container; clear rather than dispose keeps it usable for
     * later calls.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public FollowPresenterImpl(FollowContract.FollowView view) {
        this.view = view;
        model = new MessageRemoteDataSource();
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void refresh(String sid) {
        // The page size of 10 in this request and in getPageSize below must be changed together,
        // because the subscriber is told the size separately.
        Disposable disposable = model.fetchFollows("0",
                10,
                sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber<FollowMsgList, FollowMsg>(view) {

                    @Override
                    protected List<FollowMsg> extractList(FollowMsgList response) {
                        return response.getData();
                    }

                    @Override
                    protected boolean isResponseOk(FollowMsgList response) {
                        // The TabIndex event is posted only when the status code is 200. It is
                        // posted as a side effect of this status check, not after the list is
                        // shown.
                        if (response.getStatus_code() == 200){
                            if (response.getStatus_code() == 200){
                                // announce that the follow tab was refreshed
                                EventBus.getDefault().post(new TabIndex(1));
                            }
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
                        return "刷新关注消息失败";
                    }
                });
        // Keeping the Disposable lets clearDisposables cancel a request still in flight.
        disposables.add(disposable);
    }

    @Override
    public void loadMore(String sid, final String lastId) {
        // lastId comes from the adapter's last item and replaces refresh's "0" cursor. Load-more
        // posts no TabIndex event.
        Disposable disposable = model.fetchFollows(lastId,
                10, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<FollowMsgList, FollowMsg>(view) {

                    @Override
                    protected List<FollowMsg> extractList(FollowMsgList response) {
                        return response.getData();
                    }

                    @Override
                    protected boolean isResponseOk(FollowMsgList response) {
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return 10;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载关注消息失败";
                    }
                });
        disposables.add(disposable);
    }
}
