/*
 * Retrofit declaration for a GET of /feedback/unread that returns an Observable of FeedBackCount,
 * tagged with a BaseUrl header naming api-feedback.
 */
package com.nordevan.lgd.login.api;

import com.nordevan.lgd.login.bean.FeedBackCount;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface FeedbackApi {
  @Headers("BaseUrl:api-feedback")
  @GET("/feedback/unread")
  Observable<FeedBackCount> getFeedbackUnreadCount();
}
