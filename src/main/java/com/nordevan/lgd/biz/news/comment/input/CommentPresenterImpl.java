/*
 * Runs comment-count and send-comment requests against a remote source created per instance and
 * reports the results to the CommentView. Each subscription goes into the inherited disposables
 * container so the owner can cancel pending requests. Count failures are only logged. Send results
 * become toasts, and onSubmitFinished is called once the send stream ends.
 */
package com.nordevan.lgd.biz.news.comment.input;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.framework.filter.ResponseFilter;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.news.bean.CommentCnt;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.comment.CommentContract;
import com.nordevan.lgd.biz.news.comment.CommentRemoteSource;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class CommentPresenterImpl extends DisposableHost implements CommentContracts.CommentPresenter {
    private CommentContracts.CommentView view;
    /**
     * Each presenter builds its own CommentRemoteSource.
     */
    private CommentContract.CommentService model=new CommentRemoteSource();
    public CommentPresenterImpl(CommentContracts.CommentView view) {
       this.view=view;
    }

    @Override
    public void loadCommentCount(Object id, String objectType) {
        // The response passes through StatusTransformer with the view before the total from its
        // data is handed to setCommentCnt.
        Disposable disposable=model.getCommentCount(id, objectType)
                .compose(new StatusTransformer<CommentCnt>(view))
                .subscribe(new Consumer<CommentCnt>() {
                    @Override
                    public void accept(CommentCnt commentCnt) throws Exception {
                        view.setCommentCnt(commentCnt.getData().getTotal());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable,"获取评论数失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void submitComment(SendComment comment) {
        // Switches to the main thread before the filter and callbacks, since all of them touch the
        // view.
        Disposable disposable=model.sendComment(comment)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new ResponseFilter<Status>(view))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.onSubmitFinished();
                    }
                })
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        // Only status 200 counts as success; any other code shows the server's
                        // message instead.
                        if(status.getStatus()==200){
                            view.showToast("评论成功");
                            view.onCommentSent();
                        }else{
                            view.showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged and shown to the user as a toast.
                        Logger.e(throwable,"发送评论失败");
                        view.showToast("发送评论失败");
                    }
                });
         // Stored so that clearing the container disposes of a send still in flight.
         disposables.add(disposable);
    }
}
