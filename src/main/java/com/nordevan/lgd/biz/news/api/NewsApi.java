/*
 * Declares the Retrofit endpoints of the news service: topics, subscriptions, nav bars,
 * categories, trade-school news, details, video lists, and references fetched by nav bar, user,
 * topic, reveal tag, category or channel. All calls are GETs that return RxJava Observables, so
 * each request runs only once it is subscribed. All calls except logAction carry the api-news
 * BaseUrl header; logAction uses api-open-news. Several paths are shared by methods that differ
 * only in their query parameters or in the bean the response is parsed into.
 */
package com.nordevan.lgd.biz.news.api;

import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.news.bean.InfoData;
import com.nordevan.lgd.biz.news.bean.NavBarList;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.bean.SubscribeCategoryList;
import com.nordevan.lgd.biz.news.bean.TopicCategoryList;
import com.nordevan.lgd.biz.news.bean.TopicList;
import com.nordevan.lgd.biz.news.bean.TradeSchoolData;
import com.nordevan.lgd.biz.news.bean.VideoChannelList;
import com.nordevan.lgd.biz.news.bean.VideoList;
import com.nordevan.lgd.biz.news.topic.TopicBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface NewsApi {
    @GET("/topic/getHotTopics")
    @Headers({"BaseUrl:api-news"})
    Observable<TopicList> hotTopics(
            @Query("page") int page,
            @Query("page_size") int page_size);

    /**
     * Uses the same path as videoNews; the two differ only in whether the response is read as a
     * NewsList or a VideoList. Paging here is by page number, while subscriptions and the getByCid
     * calls page by offset.
     */
    @GET("reference")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> newsByNavBar(
            @Query("nav_bar_id") int nav_bar_id,
            @Query("page") long page,
            @Query("page_size") int page_size);

//用户订阅
    @GET("reference/subscriptions")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> subscriptions(
            @Query("offset") long offset);

    @GET("/reference/getByUserId")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> newsByUser(
            @Query("user_id") long user_id,
            @Query("types") String types,
            @Query("page") int page,
            @Query("page_size") int page_size);

    /**
     * id is an Object, so a value of any type can be passed and Retrofit sends its string form.
     */
    @GET("/topic/getById")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> topicNews(
            @Query("id") Object id,
            @Query("page") int page,
            @Query("page_size") int page_size);

    @GET("/reference/getByRevealTagId")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> newsByRevealTag(
            @Query("reveal_tag_id") Object reveal_tag_id,
            @Query("types") String types,
            @Query("page") int page,
            @Query("page_size") int page_size);

    @GET("navBar")
    @Headers({"BaseUrl:api-news"})
    Observable<NavBarList> navBars(
            @Query("type") String type);

    /**
     * Shares its path with categoryNewsFiltered and with the investment referenceByCategory. A
     * null is_recommend is left out of the query, but vip is always sent because it is a primitive
     * int.
     */
    @GET("/reference/getByCategoryId")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> categoryNews(
            @Query("category_id") String categoryId,
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("types") String types,
            @Query("vip") int isVip,
            @Query("recommend") Integer is_recommend);

    /**
     * Adds order and show_progress to the category query. Each nullable Integer that is null is
     * left out, so passing null for all three gives the same request as categoryNews with a null
     * recommend value.
     */
    @GET("/reference/getByCategoryId")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> categoryNewsFiltered(
            @Query("category_id") String categoryId,
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("types") String types,
            @Query("vip") int isVip,
            @Query("order") Integer order,
            @Query("show_progress") Integer show_progress,
            @Query("recommend") Integer is_recommend);

    @GET("/category")
    @Headers({"BaseUrl:api-news"})
    Observable<SubscribeCategoryList> subscribeCategories(
            @Query("type") String type,
            @Query("p_id") long p_id);

    /**
     * The argument named minId is the value that fills the page query parameter.
     */
    @GET("/reference/getByType")
    @Headers({"BaseUrl:api-news"})
    Observable<TradeSchoolData> tradeSchoolNews(
            @Query("types") String types,
            @Query("page") long minId, // page
            @Query("page_size") int pageSize);

    @GET("/reference/getByCid")
    @Headers({"BaseUrl:api-news"})
    Observable<VideoChannelList> videoChannels(
            @Query("category_id") String categoryId,
            @Query("offset") long offset,
            @Query("page_size") int pageSize,
            @Query("types") String types);

    /**
     * Uses the same getByCid path as videoChannels, but parses the response as a NewsList and adds
     * the vip and elite_vip flags.
     */
    @GET("/reference/getByCid")
    @Headers({"BaseUrl:api-news"})
    Observable<NewsList> channelNews(
            @Query("category_id") String categoryId,
            @Query("offset") long offset,
            @Query("page_size") int pageSize,
            @Query("types") String types,
            @Query("vip") int vip,
            @Query("elite_vip") int elite);

    /**
     * Typed as Observable<String> rather than a bean, so this layer does not map the detail to a
     * structured type.
     */
    @GET("/reference/getOne")
    @Headers({"BaseUrl:api-news"})
    Observable<String> newsDetail(
            @Query("type") String type,
            @Query("id") Object id);

    @GET("/category/info")
    @Headers({"BaseUrl:api-news"})
    Observable<InfoData> categoryInfo(
            @Query("id") String categoryId,
            @Query("type") String type);

    /**
     * The only call on api-open-news. It reports a type, a value and an event, and gets back only
     * a Status.
     */
    @GET("action")
    @Headers({"BaseUrl:api-open-news"})
    Observable<Status> logAction(
            @Query("type") String type,
            @Query("value") String value,
            @Query("event") String event);

    // -------------------视频
    @GET("reference")
    @Headers({"BaseUrl:api-news"})
    Observable<VideoList> videoNews(
            @Query("nav_bar_id") int nav_bar_id,
            @Query("page") long page,
            @Query("page_size") int page_size);

    @GET("/topic/getByCategoryId")
    @Headers({"BaseUrl:api-news"})
    Observable<TopicCategoryList> topicCategories(
            @Query("id") long id);

    @GET("reference/getDetail")
    @Headers({"BaseUrl:api-news"})
    Observable<VideoChannelList> videoDetail(
            @Query("vid") String vid);

    //---获取专栏中的列表
    @GET("topic/getListById")
    @Headers({"BaseUrl:api-news"})
    Observable<ResponseData<ListData<TopicBean>>> topicItems(
            @Query("id") String topic_id);
}
