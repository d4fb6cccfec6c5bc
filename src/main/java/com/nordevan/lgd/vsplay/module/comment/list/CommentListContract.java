/*
 * Pairs the comment-list presenter with its dialog view. Unlike the detail contract, View2 does
 * not extend HttpCallback, so load failures are reported through onLoadFailed.
 */
package com.nordevan.lgd.vsplay.module.comment.list;

import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.entity.CommentListData;

import java.util.List;

interface CommentListContract {
    interface Presenter {
        void loadComments(int videoId,String type, Integer lastCommentId);

        void like(Comment item);
    }

    interface View2 {
        void showCommentCount(int count);

        void showComments(List<Comment> data, Integer lastCommentId);

        void onLoadFailed();

        void onLiked(Comment item);

        void showCommentPage(CommentListData data, Integer lastCommentId);
    }
}
