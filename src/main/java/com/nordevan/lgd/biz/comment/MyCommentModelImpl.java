/*
 * Fetches one page of the user's comments through CommentApi, created from the shared Retrofit
 * client, and subscribes on the IO scheduler.
 */
package com.nordevan.lgd.biz.comment;

import com.nordevan.lgd.biz.comment.bean.MyCommentList;
import com.nordevan.lgd.biz.news.api.CommentApi;
import com.nordevan.lgd.common.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class MyCommentModelImpl implements MyCommentContract.CommentDataSource {

    @Override
    public Observable<MyCommentList> fetchComments(Integer cursor, int limit, String category) {
        // No observeOn is applied here, so results arrive on an IO thread unless the caller's
        // composed transformers switch threads.
        return RetrofitClient.getInstance().create(CommentApi.class)
                .myComments(cursor, limit, category)
                .subscribeOn(Schedulers.io());
    }
}
