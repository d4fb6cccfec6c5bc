/*
 * Pairs the comment-detail presenter with its view: the presenter reports results through the
 * View2 callbacks, and View2 extends HttpCallback so the view itself can serve as the HTTP
 * page-status callback.
 */
package com.nordevan.lgd.vsplay.module.comment.detail;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.vsplay.entity.Comment;

import java.util.List;

public interface CommentDetailContract {
    interface Presenter {

        void loadComments(int videoId,String type, int commentId, Integer lastId);

        void like(Comment item);

        void cancelLike(Comment item);

        void loadLikeCount(int commentId);
    }

    interface View2 extends HttpCallback {
        void showComments(List<Comment> data, Integer lastId);

        void onLiked(Comment item);

        void onLikeCancelled(Comment item);

        void showLikeCount(int commentCount);
    }
}
