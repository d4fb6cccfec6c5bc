/*
 * Declares the Retrofit endpoints of the comment service: posting and liking comments, paging a
 * user's own comments, fetching one comment, listing the comments under an object and counting
 * them. Every method carries the BaseUrl header api-comment and returns an RxJava Observable, so a
 * request is sent only when a caller subscribes.
 */
package com.nordevan.lgd.biz.news.api;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.comment.bean.MyCommentList;
import com.nordevan.lgd.biz.news.bean.CommentCnt;
import com.nordevan.lgd.biz.news.bean.CommentList;
import com.nordevan.lgd.biz.news.bean.OneComment;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.bean.SendLike;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {
    @Headers({"BaseUrl:api-comment"})
    @POST("/")
    Observable<Status> postComment(
            @Body SendComment sendComment);

    @Headers({"BaseUrl:api-comment"})
    @POST("/up")
    Observable<Status> likeComment(
            @Body SendLike sendLike);

    /**
     * Retrofit leaves a null lastId out of the query, so the first page can be requested without a
     * cursor.
     */
    @GET("/my")
    @Headers({"BaseUrl:api-comment"})
    Observable<MyCommentList> myComments(
            @Query("lastId") Integer lastId,
            @Query("limit") int limit,
            @Query("type") String type);

    /**
     * The relative paths one, list and count resolve against the base URL's path. The
     * slash-prefixed paths above resolve from the host root instead.
     */
    @GET("one")
    @Headers({"BaseUrl:api-comment"})
    Observable<OneComment> oneComment(
            @Query("id") Object id);

    @GET("list")
    @Headers({"BaseUrl:api-comment"})
    Observable<CommentList> commentList(
            @Query("object_id") Object objectId,
            @Query("root_id") Object rootId,
            @Query("type") String type,
            @Query("lastId") long lastId,
            @Query("limit") int limit,
            @Query("isgood") int isgood,
            @Query("sub_desc") int subDesc);


    @GET("count")
    @Headers({"BaseUrl:api-comment"})
    Observable<CommentCnt> commentCount(
            @Query("object_id") Object objectId,
            @Query("type") String type);
}
