/*
 * A presenter that loads the user's comments in pages of 20 through MyCommentModelImpl. Refresh
 * requests from cursor 0 and makes the view replace its list. Load-more requests from lastId and
 * makes the view append. The shared cursor lastId links the two: each successful page sets it to
 * its last row's id, or keeps a fallback when the page is empty. Each subscription goes into the
 * disposables inherited from DisposableHost, so clearing them cancels pending requests.
 */
package com.nordevan.lgd.biz.comment;

import com.nordevan.lgd.biz.comment.bean.MyComment;
import com.nordevan.lgd.biz.comment.bean.MyCommentList;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MyCommentPresenterImpl extends DisposableHost implements MyCommentContract.MyCommentPresenter {

    private MyCommentContract.MyCommentView view;
    private MyCommentContract.CommentDataSource model;
    /**
     * Cursor for the next load-more. It is null until a refresh succeeds. Refresh sets it to the
     * last row's id, or to 0 for an empty page.
     */
    private Integer lastId;

    public MyCommentPresenterImpl(MyCommentContract.MyCommentView view) {
        // The data source is created here rather than passed in, so every presenter talks to
        // CommentApi directly.
        this.model = new MyCommentModelImpl();
        this.view = view;
    }

    @Override
    public void refreshComments(String category) {
        // The limit of 20 is repeated in getPageSize, so the two values must change together.
        Disposable disposable = model.fetchComments(0, 20, category)
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<MyCommentList>(view) {

                    @Override
                    protected void handleData(MyCommentList data) {
                        // For example, a refresh whose rows end with id 101 sets lastId to 101. An
                        // empty refresh sets it to 0.
                        lastId = lastIdOf(data, 0);
                        displayComments(data);
                    }

                    @Override
                    protected int countItems(MyCommentList t) {
                        // The row count and getPageSize are both handed to PageConsumer through
                        // these overrides.
                        return t.getData().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    protected void displayComments(MyCommentList data) {
                        MyCommentPresenterImpl.this.view.showComments(data.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged in this callback, and lastId is left unchanged.
                        Logger.e(throwable, "请求我的评论api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMoreComments(String category) {
        // Load-more starts after the id of the last row loaded. The transformer and consumer also differ,
        // and rows are appended instead of replacing the list.
        Disposable disposable = model.fetchComments(lastId, 20, category)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer<MyCommentList>(view) {

                    @Override
                    protected void handleData(MyCommentList data) {
                        // For example, with lastId 101 and a page ending at id 81, lastId becomes
                        // 81. An empty page keeps 101, so the next load-more sends the same cursor
                        // again.
                        lastId = lastIdOf(data, lastId);
                        displayComments(data);
                    }

                    @Override
                    protected int countItems(MyCommentList t) {
                        return t.getData().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                    protected void displayComments(MyCommentList data) {
                        MyCommentPresenterImpl.this.view.appendComments(data.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求我的评论api失败");
                    }
                });
        // Added to the inherited set so that clearing it also cancels an in-flight load-more.
        disposables.add(disposable);
    }

    /**
     * Takes the id of the final row, narrowed to int, because rows arrive in the order the server
     * pages them. Returns none for an empty page.
     */
    private static Integer lastIdOf(MyCommentList data, Integer none) {
        List<MyComment> rows = data.getData();
        return rows.isEmpty() ? none : Integer.valueOf((int) rows.get(rows.size() - 1).getId());
    }

}
