/*
 * Declares three Retrofit calls used for investment reference lists: a page of references by
 * category from the news service, comment counts for many items in one POST, and favourite flags
 * for many items in one POST.
 */
package com.nordevan.lgd.biz.news.api;

import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.investment.bean.CommentGetBean;
import com.nordevan.lgd.biz.news.investment.bean.CommentListBean;
import com.nordevan.lgd.biz.news.investment.bean.FavBean;
import com.nordevan.lgd.biz.news.investment.bean.FavGetBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InvestmentApi {
    @GET("/reference/getByCategoryId")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> referenceByCategory(
            @Query("category_id") String categoryId,
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("types") String types);

//-----批量获取评论数
    @POST("/batch_count")
    @Headers({"BaseUrl:api-comment"})
    Observable<CommentListBean> batchCommentCount(
            @Body CommentGetBean commentGetBean);

    /**
     * Goes to the api-fav service, not to api-comment or api-news. The registered converter
     * serializes the FavGetBean body.
     */
    @POST("/exists_mult")
    @Headers({"BaseUrl:api-fav"})
    Observable<FavBean> checkFavorites(
            @Body FavGetBean favGetBean);
}
