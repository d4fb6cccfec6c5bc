/*
 * Implements CommentService over the CommentApi Retrofit interface. Each method maps its arguments
 * onto one API call and returns that call's Observable, changed only by the io scheduler. No state
 * is kept between calls.
 */
package com.nordevan.lgd.biz.news.comment;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.news.api.CommentApi;
import com.nordevan.lgd.biz.news.bean.CommentCnt;
import com.nordevan.lgd.biz.news.bean.CommentList;
import com.nordevan.lgd.biz.news.bean.OneComment;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.bean.SendLike;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call builds a CommentApi from the shared RetrofitClient and subscribes on Schedulers.io(),
 * so callers only choose where to observe.
 */
public class CommentRemoteSource implements CommentContract.CommentService {

    /**
     * The arguments reach commentList with pageSize before page, followed by a fixed 1.
     * CommentPresenterImpl supplies page numbers 0, 1 and 2.
     */
    @Override
    public Observable<CommentList> getComments(Object models, Object predictorId, String keyLabel, long vipChannel, int page, int pageSize) {
        return RetrofitClient.getInstance()
                .create(CommentApi.class)
                .commentList(models, predictorId, keyLabel, vipChannel, pageSize, page,1)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The SendComment object is passed as it is, and CommentPresenterImpl never calls this method.
     */
    @Override
    public Observable<Status> sendComment(SendComment sendComment) {
        return RetrofitClient.getInstance()
                .create(CommentApi.class)
                .postComment(sendComment)
                .subscribeOn(Schedulers.io());
    }

    /**
     * models and keyLabel pass through unchanged.
     */
    @Override
    public Observable<CommentCnt> getCommentCount(Object models, String keyLabel) {
        return RetrofitClient.getInstance()
                .create(CommentApi.class)
                .commentCount(models,keyLabel)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<OneComment> getComment(Object id) {
        return RetrofitClient.getInstance()
                .create(CommentApi.class)
                .oneComment(id)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only the id is sent, wrapped in a SendLike body.
     */
    @Override
    public Observable<Status> likeComment(long commentId) {
        return RetrofitClient.getInstance()
                .create(CommentApi.class)
                .likeComment(new SendLike(commentId))
                .subscribeOn(Schedulers.io());
    }
}
