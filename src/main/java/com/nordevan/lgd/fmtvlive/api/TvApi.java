/*
 * Static entry points for TV data; each builds a Retrofit service from RetrofitClient and returns
 * an RxJava Observable that does nothing until subscribed. Responses reach callers in three ways:
 * passed raw, checked against status_code 200 in a flatMap, or unwrapped from ResponseData by
 * HttpTransformers.handleApiResult. The channel config JSON is fetched by fetchChannelUrl and by
 * fetchIntroduction, and both scan its top-level keys for the channel id. updateTagStatus builds
 * its JSON body by hand and posts it.
 */
package com.nordevan.lgd.fmtvlive.api;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.fmtvlive.bean.ResponseData;
import com.nordevan.lgd.fmtvlive.bean.tv.TvIntroduction;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenu;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenuData;
import com.nordevan.lgd.fmtvlive.bean.tv.TvNow;
import com.nordevan.lgd.fmtvlive.bean.tv.TvVideo;
import com.nordevan.lgd.httpsupport.http.ApiException;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TvApi {

    /**
     * The menu list is returned raw, with no status check.
     */
    public static Observable<List<TvMenu>> fetchMenus() {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getMenu();
    }


    public static Observable<TvMenuData> fetchNow() {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getNow()
                .flatMap(new Function<TvMenuData, ObservableSource<TvMenuData>>() {
                    @Override
                    public ObservableSource<TvMenuData> apply(TvMenuData tvMenuData) throws Exception {
                        // Only status_code 200 passes; any other code becomes an ApiException
                        // carrying that code, which subscribers receive in onError.
                        if (tvMenuData.getStatus_code() == 200) {
                            return Observable.just(tvMenuData);
                        } else {
                            return Observable.error(new ApiException(tvMenuData.getStatus_code(), "出错了"));
                        }
                    }
                });
    }

    /**
     * Same endpoint as fetchNow with an added type query, and the same 200 check.
     */
    public static Observable<TvMenuData> fetchNowByType(String type) {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getNowByType(type)
                .flatMap(new Function<TvMenuData, ObservableSource<TvMenuData>>() {
                    @Override
                    public ObservableSource<TvMenuData> apply(TvMenuData tvMenuData) throws Exception {
                        if (tvMenuData.getStatus_code() == 200) {
                            return Observable.just(tvMenuData);
                        } else {
                            return Observable.error(new ApiException(tvMenuData.getStatus_code(), "出错了"));
                        }
                    }
                });

    }

    public static Observable<String> fetchChannelUrl(String channelId, String channel) {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getChannelConfig()
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // Starts empty, so a channel id missing from the config emits an empty
                        // string, not an error.
                        String url = "";
                        JSONObject jsonObject = new JSONObject(s);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // On a matching key, the entry's field named by channel holds the URL;
                            // getString throws if that field is missing, and the exception thrown
                            // inside flatMap reaches onError.
                            if (channelId.equals(key)) {
                                url = jsonObject.getJSONObject(key)
                                        .getString(channel);
                                if (!url.contains("http:") && !url.contains("https:")) {
                                    url = String.format("http:%s", url);
                                }
                            }
                        }

                        return Observable.just(url);
                    }
                });
    }

    public static Observable<TvIntroduction> fetchIntroduction(String channelId) {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getChannelConfig()
                .flatMap(s -> {

                    // Unlike fetchChannelUrl, a channel id that is not found ends in an
                    // ApiException with code -1.
                    JSONObject jsonObject = new JSONObject(s);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (channelId.equals(key)) {
                            JSONObject channel = jsonObject.getJSONObject(key);
                            // The notice field holds JSON text of its own, which is parsed a
                            // second time into TvIntroduction.
                            TvIntroduction introduction = JsonUtils.fromJson(channel.getString("notice"), TvIntroduction.class);
                            return Observable.just(introduction);
                        }
                    }

                    return Observable.error(new ApiException(-1, "出错了"));
                });
    }

    /**
     * handleApiResult unwraps ResponseData, so subscribers receive the ListData payload.
     */
    public static Observable<ListData<TvVideo>> fetchVideoList(int page, int pageSize, String types, String categoryId) {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getVideos(page, pageSize, types, categoryId)
                .compose(HttpTransformers.handleApiResult());
    }

    public static Observable<String> fetchLiveType() {
        return RetrofitClient.getInstance()
                .create(TvService.class)
                .getTvNow()
                .compose(HttpTransformers.handleApiResult())
                .compose(HttpTransformers.applySchedulers())
                .map(new Function<TvNow, String>() {
                    @Override
                    public String apply(TvNow tvNow) throws Exception {
                        // Emits the type of the first live entry; a null or empty live list emits
                        // an empty string.
                        if (tvNow.getLive() != null && tvNow.getLive().size() > 0) {
                            return tvNow.getLive().get(0).getType();
                        }
                        return "";
                    }
                });
    }


    public static Observable<ResponseData> updateTagStatus(int tagId, int status) {
        // Builds {"tags":[{"id":tagId,"push":status,"status":status}]}, so push and status always
        // carry the same value.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject tag = new JSONObject();
        try {
            tag.put("id", tagId);
            tag.put("push", status);
            tag.put("status", status);
            array.put(tag);
            object.put("tags", array);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted as application/json, and the ResponseData comes back without any status check.
        return RetrofitClient.getInstance()
                .create(TvService.class).postTags(RequestBody.create(MediaType.parse("application/json"), object.toString()));
    }

    /**
     * handleApiResult unwraps ResponseData to the list of string-to-integer maps.
     */
    public static Observable<List<Map<String, Integer>>> fetchTagList() {
        return RetrofitClient.getInstance()
                .create(TvService.class).getTagList()
                .compose(HttpTransformers.handleApiResult());
    }


    /**
     * Methods with absolute URLs bypass the client's base URL; the others use relative paths plus
     * a BaseUrl header carrying a host key.
     */
    public interface TvService {

        @GET("https://tv-d.livemedia.example/now")
        Observable<TvMenuData> getNow();

        /**
         * Declared as a raw String so that callers parse it themselves with org.json.
         */
        @GET("https://cdn.livemedia.example/general_channel_assets/static/configs/index.json")
        Observable<String> getChannelConfig();

        @GET("https://tv.livemedia.example/app/app.menu.json")
        Observable<List<TvMenu>> getMenu();

        /**
         * Same address as getNow, with type sent as a query parameter.
         */
        @GET("https://tv-d.livemedia.example/now")
        Observable<TvMenuData> getNowByType(@Query("type") String type);

        @Headers({"BaseUrl:api-device"})
        @GET("tagList")
        Observable<ResponseData<List<Map<String, Integer>>>> getTagList();

        @Headers({"BaseUrl:api-device"})
        @POST("tags")
        Observable<ResponseData> postTags(@Body RequestBody body);


        @Headers({"BaseUrl:api-news"})
        @GET("reference/getByCategoryId")
        Observable<ResponseData<ListData<TvVideo>>> getVideos(
                @Query("page") int page,
                @Query("page_size") int pageSize,
                @Query("types") String types,
                @Query("category_id") String categoryId);


        @Headers({"BaseUrl:api-tv"})
        @GET("now")
        Observable<ResponseData<TvNow>> getTvNow();
    }
}
