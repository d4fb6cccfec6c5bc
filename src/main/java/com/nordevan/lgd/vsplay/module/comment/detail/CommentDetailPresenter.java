/*
 * Loads the replies of one comment and sends like requests for the comment detail screen, using
 * VideoApi observables run through the shared scheduler transformer and tied to the view's
 * lifecycle. A first load (null lastId) chains three requests and merges their items into one
 * local list before the view sees anything; a later page makes a single request. Results go back
 * through the View2 passed to the constructor, which also serves as the status callback for paged
 * loads.
 */
package com.nordevan.lgd.vsplay.module.comment.detail;

import android.support.annotation.Nullable;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.entity.CommentListData;

import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailPresenter implements CommentDetailContract.Presenter {

    /**
     * Single view for the presenter's lifetime; it is also the lifecycle owner each request is
     * bound to.
     */
    private CommentDetailContract.View2 view;

    CommentDetailPresenter(CommentDetailContract.View2 view2) {
        view = view2;
    }

    @Override
    public void loadComments(int videoId, String type, int commentId, Integer lastId) {
        // A null lastId marks a first load; any other value is the id that paging continues from.
        if (lastId == null) {
            // 第一次加载时，我们将置顶和加精的合并到回复列表的头部一起显示，一次性多请求回复列表
            final List<Comment> comments = new ArrayList<>();
            // The second request is issued only after this one emits, and a failure at any step
            // ends the chain before showComments runs.
            VideoApi.getSubComments(videoId, type, commentId, lastId, 100, 1)
                    .flatMap(new Function<CommentListData, ObservableSource<CommentListData>>() {
                        @Override
                        public ObservableSource<CommentListData> apply(CommentListData data) throws Exception {
                            comments.addAll(data.getItems());
                            return VideoApi.getSubComments(videoId, type, commentId, lastId, 100, 2);
                        }
                    })
                    .flatMap(new Function<CommentListData, ObservableSource<CommentListData>>() {
                        @Override
                        public ObservableSource<CommentListData> apply(CommentListData data) throws Exception {
                            comments.addAll(data.getItems());
                            return VideoApi.getSubComments(videoId, type, commentId, lastId, 100, 0);
                        }
                    })
                    .map(new Function<CommentListData, CommentListData>() {
                        @Override
                        public CommentListData apply(CommentListData data) throws Exception {
                            // Example: if the third response holds [A, B(top), C], only A and C
                            // are appended after the items from the first two responses.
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
                    .subscribe(new PageHttpObserver<CommentListData>() {
                        @Override
                        protected void onSuccess(@Nullable CommentListData data) throws Exception {
                            // The response passed in is ignored; the view gets the merged list
                            // together with the still-null lastId.
                            view.showComments(comments, lastId);
                        }

                        @Override
                        public HttpCallback getPageStatus() {
                            // Hands the view to PageHttpObserver as its status callback.
                            return view;
                        }
                    });
        } else {
            // A later page is one request with 20 and 0 as its last two arguments, and its items
            // go to the view unfiltered.
            VideoApi.getSubComments(videoId, type, commentId, lastId, 20, 0)
                    .compose(HttpTransformers.<CommentListData>applySchedulers())
                    .as(HttpTransformers.<CommentListData>bindLifecycle(view))
                    .subscribe(new PageHttpObserver<CommentListData>() {
                        @Override
                        protected void onSuccess(@Nullable CommentListData data) throws Exception {
                            view.showComments(data.getItems(), lastId);
                        }

                        @Override
                        public HttpCallback getPageStatus() {
                            return view;
                        }
                    });
        }
    }


    @Override
    public void like(final Comment comment) {
        // On success the same Comment instance is handed back to the view, so any change to the
        // count is left to onLiked.
        VideoApi.likeComment(comment.getId())
                .compose(HttpTransformers.applySchedulers())
                .as(HttpTransformers.bindLifecycle(view))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object obj) throws Exception {
                        view.onLiked(comment);
                    }

                    @Override
                    protected boolean shouldShowErrorToast() {
                        return true;
                    }
                });
    }

    @Override
    public void cancelLike(final Comment comment) {
        VideoApi.likeComment(comment.getId())
                .compose(HttpTransformers.applySchedulers())
                .as(HttpTransformers.bindLifecycle(view))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object obj) throws Exception {
                        view.onLikeCancelled(comment);
                    }

                    @Override
                    protected boolean shouldShowErrorToast() {
                        return true;
                    }
                });
    }

    @Override
    public void loadLikeCount(int commentId) {
        // The result is passed straight into showLikeCount(int), so a null Integer would fail on
        // unboxing.
        VideoApi.getCommentUpCount(commentId)
                .as(HttpTransformers.bindLifecycle(view))
                .subscribe(new DialogHttpObserver<Integer>() {
                    @Override
                    protected void onSuccess(@Nullable Integer integer) throws Exception {
                        view.showLikeCount(integer);
                    }
                });
    }
}
