/*
 * Groups the three roles of the comment screen as nested interfaces: a presenter turns calls from
 * the screen into CommentService requests, reshapes the results and pushes them into a
 * CommentView, which extends PageView.
 */
package com.nordevan.lgd.biz.news.comment;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.news.bean.CommentCnt;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.bean.CommentList;
import com.nordevan.lgd.biz.news.bean.OneComment;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

import java.util.List;

public interface CommentContract {

    interface CommentView extends PageView{
        void showLiked(long id);
        void showComments(List<CommentItem> list);
        void setNewDatas(List<CommentItem> list);
    }

    interface CommentPresenter extends DisposableOwner {
        /**
         * In CommentPresenterImpl these three values go unchanged into each getComments request.
         */
        void loadFirstPage(Object models, String keyLabel, long vip);

        void loadPage(Object models, String keyLabel, long vip,int pageSize);

        void loadMore(Object models, String keyLabel, long vip);

        void like(long commentId);

        /**
         * CommentPresenterImpl passes predictorId as the models argument of getComments and
         * commentId as its predictorId argument.
         */
        void loadDetail(Object commentId, Object predictorId, String keyLabel, long vip);
    }

    interface CommentService {
        /**
         * The page and perPage arguments choose the slice, and the other arguments are forwarded
         * as request values.
         */
        Observable<CommentList> getComments(Object models, Object predictorId, String keyLabel, long vip, int page, int perPage);

        Observable<Status> sendComment(SendComment sendComment);

        Observable<CommentCnt> getCommentCount(Object models, String keyLabel);

        Observable<OneComment> getComment(Object commentId);

        Observable<Status> likeComment(long commentId);
    }
}
