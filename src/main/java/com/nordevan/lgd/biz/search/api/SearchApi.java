/*
 * Declares the search service's Retrofit endpoints as RxJava Observables for hot words,
 * placeholders, keyword search and market search, each sent with the same BaseUrl header.
 */
package com.nordevan.lgd.biz.search.api;

import com.nordevan.lgd.biz.search.bean.HotwordList;
import com.nordevan.lgd.biz.search.bean.SearchList;
import com.nordevan.lgd.biz.search.bean.SearchPlaceholder;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SearchApi {
    @GET("/search/getHotWords")
    @Headers("BaseUrl:api-search")
    Observable<HotwordList> getHotWords();

    /**
     * Paged by page number and page size; vip is nullable, and Retrofit leaves a null query
     * parameter out of the request.
     */
    @GET("/search")
    @Headers("BaseUrl:api-search")
    Observable<SearchList> search(@Query("type") String type,
                         @Query("keyword") String keyword,
                         @Query("order") int order,
                         @Query("page") int page,
                         @Query("page_size") int pageSize,
                         @Query("vip") Integer vip,
                         @Query("position") String position);

    /**
     * Unlike search, this endpoint pages by an offset rather than a page number and filters by
     * symbol instead of keyword.
     */
    @GET("/market")
    @Headers("BaseUrl:api-search")
    Observable<SearchList> searchMarket(@Query("type") String type,
                               @Query("symbol") String symbol,
                               @Query("vip") Integer vip,
                               @Query("page_size") int pageSize,
                               @Query("offset") long offset);

    @GET("/search/getPlaceholders")
    @Headers("BaseUrl:api-search")
    Observable<SearchPlaceholder> getPlaceholders();
}
