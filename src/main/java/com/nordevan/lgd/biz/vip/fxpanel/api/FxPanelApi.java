/*
 * Provides static entry points for the panel's network data, each of which creates a
 * FxPanelService from the shared RetrofitClient. Calls whose reply is a ResponseData envelope go
 * through handleApiResult to unwrap it, and search results are then mapped down to their inner
 * list. Most chains finish with applySchedulers. Retrofit's RxJava observables are cold, so no
 * request is sent until the caller subscribes.
 */
package com.nordevan.lgd.biz.vip.fxpanel.api;

import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ExpectationGroup;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ListData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ResponseData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.SearchParamReq;
import com.nordevan.lgd.biz.vip.fxpanel.entity.TimePointListData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Viewpoint;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FxPanelApi {

    /**
     * The futures list arrives as a bare list rather than a ResponseData envelope, so there is no
     * handleApiResult step.
     */
    public static Observable<List<Futures>> getFutures() {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .fetchFutures()
                .compose(HttpTransformers.applySchedulers());
    }

    /**
     * code is sent as the symbol query parameter.
     */
    public static Observable<List<ExpectationGroup>> getExpectationGroups(String code) {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .fetchExpectationGroups(code)
                .compose(HttpTransformers.<List<ExpectationGroup>>handleApiResult())
                .compose(HttpTransformers.<List<ExpectationGroup>>applySchedulers());
    }

    public static Observable<List<NewsFlash>> searchNewsFlashes(SearchParamReq req) {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .searchNewsFlashes(req)
                .compose(HttpTransformers.<ListData<NewsFlash>>handleApiResult())
                .map(new Function<ListData<NewsFlash>, List<NewsFlash>>() {
                    @Override
                    public List<NewsFlash> apply(ListData<NewsFlash> newsFlashListData) throws Exception {
                        // RxJava 2 does not allow map to return null, so a ListData whose list is
                        // null reaches the subscriber as an error rather than as an empty list.
                        return newsFlashListData.getList();
                    }
                })
                .compose(HttpTransformers.<List<NewsFlash>>applySchedulers());
    }

    public static Observable<List<News>> searchNews(SearchParamReq req) {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .searchNews(req)
                .compose(HttpTransformers.<ListData<News>>handleApiResult())
                .map(new Function<ListData<News>, List<News>>() {
                    @Override
                    public List<News> apply(ListData<News> wrapper) throws Exception {
                        return wrapper.getList();
                    }
                })
                .compose(HttpTransformers.<List<News>>applySchedulers());
    }

    public static Observable<List<Viewpoint>> searchViewpoints(SearchParamReq req) {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .searchViewpoints(req)
                .compose(HttpTransformers.<ListData<Viewpoint>>handleApiResult())
                .map(new Function<ListData<Viewpoint>, List<Viewpoint>>() {
                    @Override
                    public List<Viewpoint> apply(ListData<Viewpoint> wrapper) throws Exception {
                        return wrapper.getList();
                    }
                })
                .compose(HttpTransformers.<List<Viewpoint>>applySchedulers());
    }

    /**
     * Category and star are fixed at "cj" and 4 for every request, while date and tagIds pass
     * through as query values. Retrofit leaves out any query parameter whose value is null.
     */
    public static Observable<List<DetailData>> getCalendarData(String date, String tagIds) {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .fetchCalendarData("cj", date, tagIds, 4)
                .compose(HttpTransformers.<List<DetailData>>handleApiResult())
                .compose(HttpTransformers.<List<DetailData>>applySchedulers());
    }

    /**
     * No scheduler transformer is composed here, so the caller chooses the threads for subscribing
     * and observing. The result is the day list taken from TimePointListData.
     */
    public static Observable<List<String>> searchTimePoints(SearchParamReq req) {
        return RetrofitClient.getInstance().create(FxPanelService.class)
                .searchTimePoints(req)
                .compose(HttpTransformers.<TimePointListData>handleApiResult())
                .map(new Function<TimePointListData, List<String>>() {
                    @Override
                    public List<String> apply(TimePointListData wrapper) throws Exception {
                        return wrapper.getDay();
                    }
                });
    }

    /**
     * Used only by the static methods above. Each method's declared return type decides how its
     * response body is parsed.
     */
    private interface FxPanelService {

        /**
         * A full URL here replaces the client's base URL for this request, and this call carries
         * no BaseUrl header.
         */
        @GET("https://cdn.vendor.example/showbox/trading_hero/watch_symbol.json")
        Observable<List<Futures>> fetchFutures();

        /**
         * The BaseUrl header value differs per group of calls: forecast uses api-trading,
         * dataByTag uses api-calendar, and the four searches use api-search.
         */
        @GET("forecast")
        @Headers("BaseUrl:api-trading")
        Observable<ResponseData<List<ExpectationGroup>>> fetchExpectationGroups(@Query("symbol") String symbol);

        @GET("dataByTag")
        @Headers("BaseUrl:api-calendar")
        Observable<ResponseData<List<DetailData>>> fetchCalendarData(@Query("category") String category,
                                                                       @Query("date") String date, @Query("tag_ids") String tagIds,
                                                                       @Query("star") int star);

        /**
         * All four search calls post the same body type to the same path with the same header, so
         * only the SearchParamReq contents differ on the wire. The declared return type decides
         * only how the reply is parsed.
         */
        @POST("search")
        @Headers("BaseUrl:api-search")
        Observable<ResponseData<ListData<NewsFlash>>> searchNewsFlashes(@Body SearchParamReq paramReq);

        @POST("search")
        @Headers("BaseUrl:api-search")
        Observable<ResponseData<ListData<News>>> searchNews(@Body SearchParamReq req);

        @POST("search")
        @Headers("BaseUrl:api-search")
        Observable<ResponseData<ListData<Viewpoint>>> searchViewpoints(@Body SearchParamReq req);

        @POST("search")
        @Headers("BaseUrl:api-search")
        Observable<ResponseData<TimePointListData>> searchTimePoints(@Body SearchParamReq req);

    }

}
