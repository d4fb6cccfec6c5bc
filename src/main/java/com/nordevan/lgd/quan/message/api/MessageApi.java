/*
 * Declares the message service's Retrofit calls, each returning an RxJava Observable. Every method
 * sends a GET to the root path with the same BaseUrl header naming api-hero-message. The action
 * query parameter picks the operation, and sid is sent on each call. The two summary calls take
 * only action and sid, while the four list calls add type, max_id and limit for paging.
 */
package com.nordevan.lgd.quan.message.api;

import com.nordevan.lgd.quan.message.bean.CommentMsgList;
import com.nordevan.lgd.quan.message.bean.FollowMsgList;
import com.nordevan.lgd.quan.message.bean.LikeMsgList;
import com.nordevan.lgd.quan.message.bean.MsgStatisticsData;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.quan.message.bean.NoticeMsgList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 消息模块和接口
 */
public interface MessageApi {
    @GET("/")
    @Headers("BaseUrl:api-hero-message")
    Observable<MsgStatisticsData> getMsgStatistics(
            @Query("action") String action,
            @Query("sid") String sid);

    @GET("/")
    @Headers("BaseUrl:api-hero-message")
    Observable<MsgSummary> getMsgSummary(
            @Query("action") String action,
            @Query("sid") String sid);

    /**
     * Retrofit leaves a null maxId out of the query string, while limit, being an int, is always
     * sent.
     */
    @GET("/")
    @Headers("BaseUrl:api-hero-message")
    Observable<CommentMsgList> getCommentMsgs(
            @Query("action") String action,
            @Query("type") String type,
            @Query("max_id") String maxId,
            @Query("limit") int limit,
            @Query("sid") String sid);

    @GET("/")
    @Headers("BaseUrl:api-hero-message")
    Observable<FollowMsgList> getFollowMsgs(
            @Query("action") String action,
            @Query("type") String type,
            @Query("max_id") String maxId,
            @Query("limit") int limit,
            @Query("sid") String sid);

    @GET("/")
    @Headers("BaseUrl:api-hero-message")
    Observable<LikeMsgList> getLikeMsgs(
            @Query("action") String action,
            @Query("type") String type,
            @Query("max_id") String maxId,
            @Query("limit") int limit,
            @Query("sid") String sid);

    @GET("/")
    @Headers("BaseUrl:api-hero-message")
    Observable<NoticeMsgList> getNoticeMsgs(
            @Query("action") String action,
            @Query("type") String type,
            @Query("max_id") String maxId,
            @Query("limit") int limit,
            @Query("sid") String sid);

}
