/*
 * Wraps the audio HTTP endpoints as RxJava Observables. Each public method creates the
 * AudioService proxy from the shared RetrofitClient, calls one endpoint, and composes
 * handleApiResult, which turns Observable<ResponseData<T>> into Observable<T>, followed by
 * applySchedulers. getHistory inserts a map between the two transformers to pull the list out of
 * ListData, and reportAction leaves out the scheduler step. Nothing is sent until a caller
 * subscribes.
 */
package com.nordevan.lgd.audio.api;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.CollectReq;
import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.audio.entity.ResponseData;
import com.nordevan.lgd.wealthstory.entity.ShareReq;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 声音相关的api（通过BaseUrl请求头选择域名）
 */

public class AudioApi {

    /**
     * 获取声音详情
     */
    public static Observable<AudioDetail> getAudioDetail(long contentId, String type) {
        // A new service proxy is created on every call, and the item is requested by id and type
        // from reference/getOne.
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .fetchDetail(contentId, type)
                .compose(HttpTransformers.<AudioDetail>handleApiResult())
                .compose(HttpTransformers.<AudioDetail>applySchedulers());
    }

    /**
     * 获取声音详情的收藏状态
     */
    public static Observable<Integer> getCollectStatus(long contentId, String type) {
        // Emits the Integer payload of the exists endpoint unchanged; callers interpret its value.
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .checkCollected(contentId, type)
                .compose(HttpTransformers.<Integer>handleApiResult())
                .compose(HttpTransformers.<Integer>applySchedulers());
    }

    /**
     * 收藏声音
     */
    public static Observable<Object> collect(CollectReq req) {
        // The CollectReq object is passed as the request body, unlike cancelCollect, which sends
        // form fields.
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .collect(req)
                .compose(HttpTransformers.<Object>handleApiResult())
                .compose(HttpTransformers.<Object>applySchedulers());
    }

    /**
     * 取消收藏声音
     *
     * @param contentId 内容id
     * @param type      内容类型
     */
    public static Observable<Object> cancelCollect(long contentId, String type) {
        // item_id and type are sent form-encoded to /cancel.
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .cancelCollect(contentId, type)
                .compose(HttpTransformers.<Object>handleApiResult())
                .compose(HttpTransformers.<Object>applySchedulers());
    }

    /**
     * 上报进度
     */
    public static Observable<Object> reportProgress(String type, long id, String progress) {
        // JSONObject.put can throw JSONException. It is caught and printed, and the request is
        // still sent with whatever fields were added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("id", id);
            json.put("progress", progress);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON text is posted to action/post as a RequestBody with media type
        // application/json.
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .postActionLog(RequestBody.create(MediaType.parse("application/json"), json.toString()))
                .compose(HttpTransformers.<Object>handleApiResult())
                .compose(HttpTransformers.<Object>applySchedulers());
    }

    /**
     * 获取声音播放历史数据
     */
    public static Observable<List<AudioDetail>> getHistory(int page, int pageSize) {
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .fetchHistory(page, pageSize)
                .compose(HttpTransformers.<ListData<AudioDetail>>handleApiResult())
                .map(new Function<ListData<AudioDetail>, List<AudioDetail>>() {
                    @Override
                    public List<AudioDetail> apply(ListData<AudioDetail> historyListData) throws Exception {
                        // Takes the list out of the ListData page after handleApiResult has
                        // unwrapped ResponseData; page and pageSize go out unchanged as the page
                        // and page_size query parameters.
                        return historyListData.getList();
                    }
                })
                .compose(HttpTransformers.<List<AudioDetail>>applySchedulers());
    }

    /**
     * 分享
     */
    public static Observable<String> share(ShareReq req) {
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .share(req)
                .compose(HttpTransformers.<String>handleApiResult())
                .compose(HttpTransformers.<String>applySchedulers());
    }

    /**
     * 上报声音事件（不切换线程）
     */
    public static Observable<Object> reportAction(String type, long id, String event) {
        // No scheduler transformer is composed here, so the caller decides threading. The id goes
        // out as the value query parameter and the event as event.
        return RetrofitClient.getInstance()
                .create(AudioService.class)
                .postAction(type, id, event)
                .compose(HttpTransformers.<Object>handleApiResult());
    }


    /**
     * Retrofit interface for these endpoints. Paths that start with / resolve from the host root
     * of the base URL, while relative paths such as reference/getOne are appended to the base
     * URL's path.
     */
    interface AudioService {

        /**
         * 获取声音详情
         */
        @Headers({"BaseUrl:api-news"})
        @GET("reference/getOne")
        Observable<ResponseData<AudioDetail>> fetchDetail(@Query("id") long id, @Query("type") String type);

        /**
         * 检测当前声音是否是收藏状态
         */
        @Headers({"BaseUrl:api-fav"})
        @GET("/exists")
        Observable<ResponseData<Integer>> checkCollected(
                @Query("item_id") long id,
                @Query("type") String type
        );

        /**
         * 收藏声音
         */
        @Headers({"BaseUrl:api-fav"})
        @POST("/create")
        Observable<ResponseData<Object>> collect(@Body CollectReq req);

        /**
         * 取消收藏声音
         */
        @Headers({"BaseUrl:api-fav"})
        @FormUrlEncoded
        @POST("/cancel")
        Observable<ResponseData<Object>> cancelCollect(
                @Field("item_id") long id,
                @Field("type") String type
        );

        /**
         * 上报进度
         */
        @Headers({"BaseUrl:api-open-news"})
        @POST("action/post")
        Observable<ResponseData<Object>> postActionLog(@Body RequestBody body);


        /**
         * 获取历史听书数据
         */
        @Headers({"BaseUrl:api-news"})
        @GET("audio/getHistory")
        Observable<ResponseData<ListData<AudioDetail>>> fetchHistory(@Query("page") int page,
                                                            @Query("page_size") int pageSize);

        /**
         * 分享
         */
        @Headers({"BaseUrl:api-jump"})
        @POST("share")
        Observable<ResponseData<String>> share(@Body ShareReq req);

        /**
         * 上报声音事件
         */
        @Headers({"BaseUrl:api-open-news"})
        @GET("action")
        Observable<ResponseData<Object>> postAction(
                @Query("type") String type,
                @Query("value") long id,
                @Query("event") String name
        );
    }


}
