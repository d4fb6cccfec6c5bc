/*
 * Declares two Retrofit GET calls that return RxJava observables: one fetches keyword details for
 * a comma-separated id list, the other fetches a keyword list from a caller-given URL.
 */
package com.nordevan.lgd.biz.keyword.api;

import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.keyword.bean.KeywordList;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface KeywordApi {
    @GET("/keyword/detail")
    @Headers("BaseUrl:api-keyword")
    Observable<KeywordList> fetchKeywordDetail(@Query("ids") String ids);

    @GET
    Observable<List<Keyword>> fetchKeywordsByUrl(@Url String url);
}
