/*
 * Declares the feedback service's Retrofit endpoints. Unread count, tag config, history list and
 * one feedback's conversation are GETs, the last two taking integer query maps, while new feedback
 * and comments are POSTed as map bodies. Each call returns an Observable, so no request is sent
 * until it is subscribed.
 */
package com.nordevan.lgd.feedback.api;

import com.nordevan.lgd.feedback.BaseResponse;
import com.nordevan.lgd.feedback.detail.FbDetailResultBean;
import com.nordevan.lgd.feedback.detail.FbTagResultBean;
import com.nordevan.lgd.feedback.hisotryfb.HistoryFbResultBean;
import com.nordevan.lgd.feedback.main.UnreadCount;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every method sends the header BaseUrl: api-feedback, and every path starts with a slash, which
 * Retrofit resolves against the host root of its base URL.
 */
public interface FeedbackApi {

    /**
     * 查询反馈未读数
     */
    @Headers({"BaseUrl:api-feedback"})
    @GET("/feedback/unread")
    Observable<UnreadCount> fetchUnreadCount();

    /**
     * 获取配置TAG
     */
    @Headers({"BaseUrl:api-feedback"})
    @GET("/feedback/config")
    Observable<FbTagResultBean> fetchTagConfig();

    /**
     * 获取反馈列表
     */
    @Headers({"BaseUrl:api-feedback"})
    @GET("/feedback/list")
    Observable<HistoryFbResultBean> fetchHistoryList(@QueryMap Map<String, Integer> params);

    /**
     * 获取反馈对话列表
     */
    @Headers({"BaseUrl:api-feedback"})
    @GET("/feedback/getComm")
    Observable<FbDetailResultBean> fetchFeedbackDetail(@QueryMap Map<String, Integer> params);


    /**
     * 提交用户反馈
     */
    @Headers({"BaseUrl:api-feedback"})
    @POST("/feedback")
    Observable<BaseResponse> submitFeedback(@Body Map<String, Object> map);

    /**
     * 提交用户评论
     */
    @Headers({"BaseUrl:api-feedback"})
    @POST("/feedback/comm")
    Observable<BaseResponse> submitComment(@Body Map<String, Object> map);

}
