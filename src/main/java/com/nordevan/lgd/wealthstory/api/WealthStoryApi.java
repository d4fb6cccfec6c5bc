/*
 * Wraps three backend calls as RxJava Observables: fetch one story detail, fetch a page of
 * listening history, and post a share request. Each public method creates the service from the
 * shared RetrofitClient instance, unwraps the ResponseData envelope with handleApiResult, and then
 * applies applySchedulers. getHistoryList adds a map step that turns the ListData page into its
 * bare list before scheduling.
 */
package com.nordevan.lgd.wealthstory.api;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.wealthstory.entity.ResponseData;
import com.nordevan.lgd.wealthstory.entity.ShareReq;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class WealthStoryApi {

    // The "BaseUrl" header selects which backend host the request goes to.
    interface WealthStoryService {
        @GET("reference/getOne")
        @Headers("BaseUrl:api-news")
        Observable<ResponseData<WealthStoryDetail>> getReference(@Query("id") long id, @Query("type") String type);

        @GET("audio/getHistory")
        @Headers("BaseUrl:api-news")
        Observable<ResponseData<ListData<WealthStoryDetail>>> getHistory(@Query("page") int page, @Query("page_size") int pageSize);

        @POST("share")
        @Headers("BaseUrl:api-jump")
        Observable<ResponseData<String>> postShare(@Body ShareReq shareReq);
    }

    /**
     * The table argument is sent as the "type" query parameter, alongside "id".
     */
    public static Observable<WealthStoryDetail> getDetail(long id, String table) {
        return RetrofitClient.getInstance().create(WealthStoryService.class).getReference(id, table).compose(HttpTransformers.handleApiResult()).compose(HttpTransformers.applySchedulers());
    }

    /**
     * page and pageSize go unchanged into the "page" and "page_size" query parameters.
     */
    public static Observable<List<WealthStoryDetail>> getHistoryList(int page, int pageSize) {
        // The map step sits between result unwrapping and scheduling, so subscribers get only the
        // list, not the ListData wrapper.
        return RetrofitClient.getInstance().create(WealthStoryService.class).getHistory(page, pageSize).compose(HttpTransformers.handleApiResult()).map(new Function<ListData<WealthStoryDetail>, List<WealthStoryDetail>>() {
            @Override
            public List<WealthStoryDetail> apply(ListData<WealthStoryDetail> resource) throws Exception {
                return extractList(resource);
            }

            // If getList returns null, RxJava 2's map rejects the null and signals a
            // NullPointerException to the subscriber.
            public List<WealthStoryDetail> extractList(ListData<WealthStoryDetail> resource) throws Exception {
                return resource.getList();
            }
        }).compose(HttpTransformers.applySchedulers());
    }

    public static Observable<String> share(ShareReq share) {
        return RetrofitClient.getInstance().create(WealthStoryService.class).postShare(share).compose(HttpTransformers.handleApiResult()).compose(HttpTransformers.applySchedulers());
    }
}
