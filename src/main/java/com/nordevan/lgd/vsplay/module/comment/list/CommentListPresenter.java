/*
 * Loads a video's comment list and sends likes for the comment-list dialog. A first load (null
 * cursor) chains three getCommentPage requests, merges their items in a local list, then reports
 * the total and the list. A later page uses getComments and hands the whole response to
 * showCommentPage. On either path a failure runs the observer's default handling and then calls
 * onLoadFailed.
 */
package com.nordevan.lgd.vsplay.module.comment.list;

import android.support.annotation.Nullable;
import android.util.Log;

import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.entity.CommentListData;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

class CommentListPresenter implements CommentListContract.Presenter {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String tag = getClass().getSimpleName();
    private CommentListContract.View2 view;

    CommentListPresenter(CommentListContract.View2 view2) {
        view = view2;
    }

    @Override
    public void loadComments(int videoId,String type, Integer lastCommentId) {
        Log.i(tag, "requestCommentList: " + videoId);
        if (lastCommentId == null) {
            // 第一次加载时，我们将置顶和加精的合并到评论列表的头部一起显示，一次性多请求评论列表
            final List<Comment> comments = new ArrayList<>();
            VideoApi.getCommentPage(videoId, type, lastCommentId, 100, 1)
                    .flatMap(new Function<CommentListData, ObservableSource<CommentListData>>() {
                        @Override
                        public ObservableSource<CommentListData> apply(CommentListData data) throws Exception {
                            comments.addAll(data.getItems());
                            return VideoApi.getCommentPage(videoId, type, lastCommentId, 100, 2);
                        }
                    })
                    .flatMap(new Function<CommentListData, ObservableSource<CommentListData>>() {
                        @Override
                        public ObservableSource<CommentListData> apply(CommentListData data) throws Exception {
                            comments.addAll(data.getItems());
                            // The third request uses 20 and 0, where the first two use 100 with 1
                            // and 2; only its items are filtered for isTop and isGreat.
                            return VideoApi.getCommentPage(videoId, type, lastCommentId, 20, 0);
                        }
                    })
                    .map(new Function<CommentListData, CommentListData>() {
                        @Override
                        public CommentListData apply(CommentListData data) throws Exception {
                            // Example: a third response [A, B(great), C] adds A and C after the
                            // items of the first two responses.
                            for (Comment comment : data.getItems()) {
                                // 去除置顶和加精的，前面已经成功请求过了
                                if (!comment.isTop() && !comment.isGreat()) {
                                    comments.add(comment);
                                }
                            }
                            return data;
                        }
                    })
                    .compose(HttpTransformers.<CommentListData>applySchedulers())
                    .as(HttpTransformers.<CommentListData>bindLifecycle(view))
                    .subscribe(new DialogHttpObserver<CommentListData>() {
                        @Override
                        protected void onSuccess(@Nullable CommentListData data) throws Exception {
                            // The total comes from the third response only, since data here is the
                            // last value the chain emitted.
                            view.showCommentCount(data.getTotal());
                            // lastCommentId is still null here, which makes the view replace its
                            // whole list.
                            view.showComments(comments, lastCommentId);
                        }

                        @Override
                        protected void onFailure(Throwable e, String errorMsg) {
                            // Default failure handling runs first, then onLoadFailed lets the view
                            // end its refresh and load-more state.
                            super.onFailure(e, errorMsg);
                            view.onLoadFailed();
                        }
                    });
        } else {
            // A later page is a single request keyed by the cursor, with no top or great
            // filtering.
            VideoApi.getComments(videoId, type, lastCommentId)
                    .compose(HttpTransformers.<CommentListData>applySchedulers())
                    .as(HttpTransformers.<CommentListData>bindLifecycle(view))
                    .subscribe(new DialogHttpObserver<CommentListData>() {
                        @Override
                        protected void onSuccess(@Nullable CommentListData data) throws Exception {
                            // Passes the response whole; since the cursor is non-null here, the
                            // view leaves the shown count unchanged.
                            view.showCommentPage(data, lastCommentId);
                        }

                        @Override
                        protected void onFailure(Throwable e, String errorMsg) {
                            super.onFailure(e, errorMsg);
                            view.onLoadFailed();
                        }
                    });
        }
    }

    @Override
    public void like(final Comment comment) {
        VideoApi.likeComment(comment.getId())
                .compose(HttpTransformers.applySchedulers())
                .as(HttpTransformers.bindLifecycle(view))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object obj) throws Exception {
                        // On success the view raises the like count locally; no fresh data is
                        // fetched.
                        view.onLiked(comment);
                    }

                    @Override
                    protected boolean shouldShowErrorToast() {
                        return true;
                    }
                });
    }



}
