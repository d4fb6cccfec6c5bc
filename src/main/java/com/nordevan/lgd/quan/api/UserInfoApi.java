/*
 * Retrofit lookup of user info by ids at the fixed path out/getUserinfo, sent with a BaseUrl
 * header of api-ucenter.
 */
package com.nordevan.lgd.quan.api;

import com.nordevan.lgd.quan.bean.UserInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface UserInfoApi {
    /**
     * show is a boxed Integer, so passing null leaves it out of the query.
     */
    @Headers("BaseUrl:api-ucenter")
    @GET("out/getUserinfo")
    Observable<UserInfo> getUserInfo(@Query("ids") String userId, @Query("show") Integer show);
}
