/*
 * Loads reply messages from the remote data source in pages of 10 and passes the results to the
 * reply view. loadLatest starts from cursor "0" and feeds a RefreshSubscriber. loadMore starts
 * from the given since id and feeds a PagedLoadSubscriber. Each subscriber is paired with the
 * matching refresh or load-more error handler. Results are observed on the Android main thread,
 * and every subscription goes into one CompositeDisposable that clearDisposables empties.
 */
package com.nordevan.lgd.quan.message.reply;

import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessageRemoteDataSource;
import com.nordevan.lgd.quan.message.TabIndex;
import com.nordevan.lgd.quan.message.bean.CommentMsg;
import com.nordevan.lgd.quan.message.bean.CommentMsgList;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class ReplyPresenterImpl implements ReplyContract.ReplyPresenter {

    private ReplyContract.ReplyView view;
    private MessageContract.MessageDataSource repository;
    private CompositeDisposable disposables = new CompositeDisposable();

    public ReplyPresenterImpl(ReplyContract.ReplyView view) {
        this.view = view;
        repository = new MessageRemoteDataSource();
    }

    @Override
    public void clearDisposables() {
        // clear() rather than dispose() keeps the container usable, so requests made after the
        // view is rebuilt can still be added and cancelled.
        disposables.clear();
    }


    @Override
    public void loadLatest(String token) {
        // Cursor "0" asks for the first page; the 10 here matches getPageSize below.
        Disposable disposable = repository.fetchComments("0", 10, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshSubscriber<CommentMsgList, CommentMsg>(view) {
                    @Override
                    protected List<CommentMsg> extractList(CommentMsgList response) {
                        return response.getData();
                    }

                    @Override
                    protected boolean isResponseOk(CommentMsgList response) {
                        if (response.getStatus_code() == 200) {
                            // Only a successful refresh posts TabIndex(3) on the default EventBus;
                            // loadMore posts nothing.
                            EventBus.getDefault().post(new TabIndex(3));
                        }
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        // Kept equal to the 10 requested above, since the base subscriber receives
                        // the page size only from this method.
                        return 10;
                    }
                }, new RefreshErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "刷新回复消息失败";
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void loadMore(String token, String since) {
        // since is the id of the last row the view holds, so this page continues after it.
        Disposable disposable = repository.fetchComments(since, 10, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PagedLoadSubscriber<CommentMsgList, CommentMsg>(view) {
                    @Override
                    protected List<CommentMsg> extractList(CommentMsgList response) {
                        return response.getData();
                    }

                    @Override
                    protected boolean isResponseOk(CommentMsgList response) {
                        return response.getStatus_code() == 200;
                    }

                    @Override
                    protected int getPageSize() {
                        return 10;
                    }
                }, new LoadMoreErrorHandler(view) {
                    @Override
                    protected String getLogTag() {
                        return "加载更多回复消息失败";
                    }
                });

        // Stored so that clearDisposables can cancel this request if the view goes away first.
        disposables.add(disposable);
    }
}
