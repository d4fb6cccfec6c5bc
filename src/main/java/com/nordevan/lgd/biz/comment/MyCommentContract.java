/*
 * Groups the view, data-source and presenter interfaces for a paged list of the user's comments.
 * The presenter pulls pages from the data source by cursor, limit and category. The view then
 * either replaces its list on refresh or extends it on load-more.
 */
package com.nordevan.lgd.biz.comment;

import com.nordevan.lgd.biz.comment.bean.MyComment;
import com.nordevan.lgd.biz.comment.bean.MyCommentList;
import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

import java.util.List;

public interface MyCommentContract {

    interface MyCommentView extends PageView {
        void showComments(List<MyComment> comments);

        void appendComments(List<MyComment> comments);
    }

    interface CommentDataSource {

        Observable<MyCommentList> fetchComments(Integer cursor, int limit, String category);
    }

    interface MyCommentPresenter extends DisposableOwner {

        void refreshComments(String category);

        void loadMoreComments(String category);
    }


}
