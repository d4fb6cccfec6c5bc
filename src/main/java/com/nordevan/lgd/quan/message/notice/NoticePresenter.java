/*
 * Fetches pages of system notices from MessageRemoteDataSource for the view. refresh starts from
 * cursor "0", and loadMore continues from the given last id, each with a page size of 10. Results
 * are moved to the Android main thread and passed, unfiltered, to a subscriber that reads getData
 * and requires status 200. Every subscription is held in one CompositeDisposable so that
 * clearDisposables cancels them together.
 */
package com.nordevan.lgd.quan.message.notice;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessageRemoteDataSource;
import com.nordevan.lgd.quan.message.TabIndex;
import com.nordevan.lgd.quan.message.bean.NoticeMsg;
import com.nordevan.lgd.quan.message.bean.NoticeMsgList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticePresenter implements NoticeContract.NoticePresenterApi {

    /**
     * Shared by refresh and loadMore. clear() empties it without disposing the container itself.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private NoticeContract.NoticeView view;
    private MessageContract.MessageDataSource model;

    public NoticePresenter(NoticeContract.NoticeView view) {
        this.view = view;
        this.model = new MessageRemoteDataSource();
    }

    @Override
    public void clearDisposables() {
        compositeDisposable.clear();
    }

    @Override
    public void refresh(String uid) {
        // Unlike the reply presenter, no filter step runs here, so every notice in the response
        // reaches the view.
        Disposable disposable = model.fetchNotices("0", 10, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber<NoticeMsgList, NoticeMsg>(view) {
                    @Override
                    protected List<NoticeMsg> extractList(NoticeMsgList noticeMsgList) {
                        return noticeMsgList.getData();
                    }

                    @Override
                    protected boolean isResponseOk(NoticeMsgList noticeMsgList) {
                        if (noticeMsgList.getStatus_code() == 200) {
                            // A successful refresh posts TabIndex(2) on the default EventBus. A
                            // failed refresh and any loadMore post nothing.
                            EventBus.getDefault().post(new TabIndex(2));
                        }
                        return noticeMsgList.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        // Matches the 10 notices requested from fetchNotices.
                        return 10;
                    }
                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "刷新系统消息失败";
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void loadMore(String uid, String lastId) {
        // lastId replaces the "0" used by refresh, and the page size stays 10.
        Disposable disposable = model.fetchNotices(lastId, 10, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<NoticeMsgList, NoticeMsg>(view) {
                    @Override
                    protected List<NoticeMsg> extractList(NoticeMsgList noticeMsgList) {
                        return noticeMsgList.getData();
                    }

                    @Override
                    protected boolean isResponseOk(NoticeMsgList noticeMsgList) {
                        return noticeMsgList.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        // Kept equal to the count passed to fetchNotices above.
                        return 10;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载系统消息失败";
                    }
                });
        compositeDisposable.add(disposable);
    }
}
