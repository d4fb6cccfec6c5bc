/*
 * Exposes the video feature's network calls as static RxJava methods over a private Retrofit
 * service: video lists and details, comments, favourites, device tags, action and progress
 * reports, sharing and video ads. Each public method starts from an endpoint on a service created
 * through the RetrofitClient singleton and composes HttpTransformers.handleApiResult, which
 * unwraps the ResponseData envelope into its payload type; some then map that payload.
 * getVideosByCategory chains two requests, handing the listed videos to fetchVideoDetails, which
 * fills in their details. Only fetchVideoDetails, getCommentUpCount, getVideoAd and reportAdClosed
 * add applySchedulers; the other streams are returned without it.
 */
package com.nordevan.lgd.vsplay.api;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.vsplay.entity.CollectReq;
import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.entity.CommentListData;
import com.nordevan.lgd.vsplay.entity.ListData;
import com.nordevan.lgd.vsplay.entity.ResponseData;
import com.nordevan.lgd.vsplay.entity.SendCommentReq;
import com.nordevan.lgd.vsplay.entity.ShareReq;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.vsplay.entity.VideoAd;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class VideoApi {

    /**
     * Page-numbered listing returned as the raw ListData, with no detail merge. Category, types,
     * page and page size all go out as query parameters.
     */
    public static Observable<ListData<SmallVideo>> getVideoPage(String categoryId, String types, int page, int pageSize) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .getVideosByCategoryPage(categoryId, types, page, pageSize)
                .compose(HttpTransformers.<ListData<SmallVideo>>handleApiResult());
    }

    /**
     * Offset-based listing whose endpoint fixes types=video and page_size=20; Retrofit leaves a
     * null offset out of the query. Each listed page is then passed to fetchVideoDetails, so the
     * emitted list holds only videos whose details came back.
     */
    public static Observable<List<SmallVideo>> getVideosByCategory(final String categoryId, Long offset) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .getVideosByCategoryId(categoryId, offset)
                .compose(HttpTransformers.<ListData<SmallVideo>>handleApiResult())
                .flatMap(new Function<ListData<SmallVideo>, ObservableSource<List<SmallVideo>>>() {
                    @Override
                    public ObservableSource<List<SmallVideo>> apply(ListData<SmallVideo> videoListData)
                            throws Exception {
                        return fetchVideoDetails(videoListData.getList());
                    }
                });
    }

    /**
     * Requests details for all the given videos in one call keyed by comma-joined ids, then writes
     * the detail fields back into the same objects the caller passed in.
     */
    public static Observable<List<SmallVideo>> fetchVideoDetails(final List<SmallVideo> videos) {
        List<String> idList = new ArrayList<>();
        for (SmallVideo video : videos) {
            idList.add(String.valueOf(video.getId()));
        }

        return RetrofitClient.getInstance().create(VideoService.class)
                .fetchVideoDetail(joinIds(idList))
                .compose(HttpTransformers.<ListData<SmallVideo>>handleApiResult())
                .map(new Function<ListData<SmallVideo>, List<SmallVideo>>() {
                    @Override
                    public List<SmallVideo> apply(ListData<SmallVideo> videoRsp) throws Exception {
                        return videoRsp.getList();
                    }
                })
                .map(new Function<List<SmallVideo>, List<SmallVideo>>() {
                    @Override
                    public List<SmallVideo> apply(List<SmallVideo> videoDetailRsp)
                            throws Exception {
                        // Walks the inputs in order and copies fields from the first detail with
                        // the same id, dropping any input without a match. For example, inputs 7,
                        // 8 and 9 with details for 9 and 7 give a result of 7 then 9.
                        List<SmallVideo> result = new ArrayList<>();

                        for (SmallVideo category : videos) {
                            for (SmallVideo detail : videoDetailRsp) {
                                // When the input has duplicate ids, each duplicate takes the same
                                // detail and is added to the result.
                                if (category.getId() == detail.getId()) {
                                    category.setVideo_url(detail.getVideo_url());
                                    category.setElite_vip(detail.getElite_vip());
                                    category.setVip(detail.getVip());
                                    category.setMore(detail.isMore());
                                    category.setFromOne(true);
                                    result.add(category);
                                    break;
                                }
                            }
                        }

                        return result;
                    }
                })
                .compose(HttpTransformers.<List<SmallVideo>>applySchedulers());
    }

    /**
     * Joins ids with commas by appending a comma after each one and then deleting the last
     * character: appending "12," and "34," gives "12,34,", and the trim leaves "12,34".
     */
    private static String joinIds(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        String split = ",";

        for (String id : ids) {
            sb.append(id).append(split);
        }

        int len = sb.length();
        // Skipping the trim for an empty list avoids delete(-1, 0), which throws
        // StringIndexOutOfBoundsException.
        if (len > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }

    /**
     * Fetches one video by type and id; the payload is the SmallVideo itself, not a list.
     */
    public static Observable<SmallVideo> getVideoDetail(String type, long id) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .getVideoById(type, id)
                .compose(HttpTransformers.<SmallVideo>handleApiResult());
    }

    /**
     * Comment page with limit fixed at 20 and isgood at 0; a null last leaves lastId out of the
     * query. The endpoint URL also fixes sub_desc=1.
     */
    public static Observable<CommentListData> getComments(int objectId, String type, Integer last) {
        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .getSubCommentList(objectId, type, last, 20, 0)
                .compose(HttpTransformers.<CommentListData>handleApiResult());
    }

    /**
     * Uses the same endpoint as getComments, but the caller chooses the limit and the isgood
     * value.
     */
    public static Observable<CommentListData> getCommentPage(int objectId, String type, Integer lastId, int limit, int isGood) {
        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .getSubCommentList(objectId, type, lastId, limit, isGood)
                .compose(HttpTransformers.<CommentListData>handleApiResult());
    }

    /**
     * Comments under one root_id, fetched from the list endpoint without sub_desc and paged by
     * lastId and limit.
     */
    public static Observable<CommentListData> getSubComments(int objectId, String type, int rootId, Integer last, int limit, int isGood) {
        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .getCommentListByRoot(objectId, type, rootId, last, limit, isGood)
                .compose(HttpTransformers.<CommentListData>handleApiResult());
    }

    /**
     * The count endpoint's payload is read as a raw ListData, and only its total is emitted.
     */
    public static Observable<Integer> getCommentCount(int objectId, String type) {
        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .getCommentCountResp(objectId, type)
                .compose(HttpTransformers.<ListData>handleApiResult())
                .map(new Function<ListData, Integer>() {
                    @Override
                    public Integer apply(ListData listData) throws Exception {
                        return listData.getTotal();
                    }
                });
    }

    /**
     * The SendCommentReq object becomes the request body, serialised by Retrofit's converter.
     */
    public static Observable<Object> sendComment(SendCommentReq sendCommentReq) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .postComment(sendCommentReq)
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * The favourite endpoints use paths starting with a slash, which Retrofit resolves against the
     * host root rather than the base URL's path.
     */
    public static Observable<Object> collectVideo(CollectReq data) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .createFavorite(data)
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * Emits the Integer payload of the /exists endpoint as is.
     */
    public static Observable<Integer> checkCollected(long itemId, String type) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .checkFavorite(itemId, type)
                .compose(HttpTransformers.<Integer>handleApiResult());
    }

    /**
     * Sends item_id and type as form fields; compose infers the Object payload type here without
     * an explicit type argument.
     */
    public static Observable<Object> cancelCollect(long itemId, String type) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .cancelFavorite(itemId, type)
                .compose(HttpTransformers.handleApiResult());
    }

    /**
     * Builds {"tags":[{"id":tagId,"push":status,"status":status}]}, putting the same status in
     * both push and status; tagId 5 with status 1 posts {"tags":[{"id":5,"push":1,"status":1}]}.
     */
    public static Observable<Object> updateTags(int tagId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray tagsArray = new JSONArray();
            JSONObject itemObject = new JSONObject();
            itemObject.put("id", tagId);
            itemObject.put("push", status);
            itemObject.put("status", status);
            tagsArray.put(itemObject);
            jsonObject.put("tags", tagsArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .postTags(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                .compose(HttpTransformers.handleApiResult());
    }

    /**
     * Posts {"id":id} as JSON to the comment up endpoint.
     */
    public static Observable<Object> likeComment(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .likeComment(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                .compose(HttpTransformers.handleApiResult());
    }

    /**
     * Downloads the whole device tag list and emits true as soon as an entry has tagId equal to
     * the argument and push equal to 1. An empty list, or one with no such entry, emits false.
     */
    public static Observable<Boolean> checkTagPushed(final int tagId) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .getTagList()
                .compose(HttpTransformers.<List<Map<String, Integer>>>handleApiResult())
                .map(new Function<List<Map<String, Integer>>, Boolean>() {
                    @Override
                    public Boolean apply(List<Map<String, Integer>> maps) throws Exception {
                        for (Map<String, Integer> tagMap : maps) {
                            if (tagMap.get("tagId").intValue() == tagId && tagMap.get("push").intValue() == 1) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Sent as a GET, with type, value and event as query parameters.
     */
    public static Observable<Object> reportAction(String type, long value, String event) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .postAction(type, value, event)
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * Posts {"type":type,"id":id,"progress":progress} as JSON to action/post, with progress sent
     * as a string.
     */
    public static Observable<Object> reportProgress(String type, long id, String progress) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("id", id);
            jsonObject.put("progress", progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RetrofitClient.getInstance().create(VideoService.class)
                .postActionRecord(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * The share endpoint's String payload is emitted as is.
     */
    public static Observable<String> shareVideo(ShareReq data) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .postShare(data)
                .compose(HttpTransformers.<String>handleApiResult());
    }

    /**
     * Fetches one comment by id and emits only its up count.
     */
    public static Observable<Integer> getCommentUpCount(int id) {
        return RetrofitClient.getInstance().create(VideoService.class)
                .getCommentById(id)
                .compose(HttpTransformers.<Comment>handleApiResult())
                .map(new Function<Comment, Integer>() {
                    @Override
                    public Integer apply(Comment comment) throws Exception {
                        return comment.getUp();
                    }
                })
                .compose(HttpTransformers.<Integer>applySchedulers());
    }

    /**
     * The endpoint URL fixes display, page, fit_type and type; the caller adds only type_id.
     */
    public static Observable<VideoAd> getVideoAd(String typeId) {
        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .getVideoAd(typeId)
                .compose(HttpTransformers.<VideoAd>handleApiResult())
                .compose(HttpTransformers.<VideoAd>applySchedulers());
    }

    /**
     * Sends a one-entry map from ad_id to adId as the request body.
     */
    public static Observable<Object> reportAdClosed(String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_id", adId);

        return RetrofitClient.getInstance()
                .create(VideoService.class)
                .postAdReadClose(map)
                .compose(HttpTransformers.<Object>handleApiResult())
                .compose(HttpTransformers.<Object>applySchedulers());
    }

    /**
     * Private Retrofit interface, used only through RetrofitClient's create in this class. Each
     * endpoint carries a BaseUrl header naming its backend group, such as api-news or api-comment.
     */
    private interface VideoService {
        @GET("reference/getByCategoryId")
        @Headers("BaseUrl:api-news")
        Observable<ResponseData<ListData<SmallVideo>>> getVideosByCategoryPage(
                @Query("category_id") String catId, @Query("types") String types, @Query("page") int page,
                @Query("page_size") int pageSize);

        @GET("reference/getByCid?types=video&page_size=20")
        @Headers("BaseUrl:api-news")
        Observable<ResponseData<ListData<SmallVideo>>> getVideosByCategoryId(@Query("category_id") String catId, @Query("offset") Long offset);

        /**
         * vid takes the comma-joined id string built by joinIds.
         */
        @GET("reference/getDetail")
        @Headers("BaseUrl:api-news")
        Observable<ResponseData<ListData<SmallVideo>>> fetchVideoDetail(@Query("vid") String ids);

        @GET("reference/getOne")
        @Headers("BaseUrl:api-news")
        Observable<ResponseData<SmallVideo>> getVideoById(@Query("type") String type, @Query("id") long id);

        /**
         * 获取评论列表
         */
        @Headers("BaseUrl:api-comment")
        @GET("list?sub_desc=1")
        Observable<ResponseData<CommentListData>> getSubCommentList(@Query("object_id") int objectId, @Query("type") String type,
                                                           @Query("lastId") Integer lastId, @Query("limit") int limit, @Query("isgood") int isGood);

        @Headers("BaseUrl:api-comment")
        @GET("count")
        Observable<ResponseData<ListData>> getCommentCountResp(@Query("object_id") int objectId, @Query("type") String type);

        @Headers("BaseUrl:api-comment")
        @GET("list")
        Observable<ResponseData<CommentListData>> getCommentListByRoot(@Query("object_id") int objectId, @Query("type") String type,
                                                              @Query("root_id") int rootId, @Query("lastId") Integer last, @Query("limit") int limit, @Query("isgood") int isGood);

        //发表评论
        @Headers("BaseUrl:api-comment")
        @POST("/")
        Observable<ResponseData<Object>> postComment(@Body SendCommentReq req);

        @Headers("BaseUrl:api-fav")
        @POST("/create")
        Observable<ResponseData<Object>> createFavorite(@Body CollectReq data);

        @Headers("BaseUrl:api-fav")
        @POST("/cancel")
        @FormUrlEncoded
        Observable<ResponseData<Object>> cancelFavorite(@Field("item_id") long itemId, @Field("type") String type);

        @Headers("BaseUrl:api-fav")
        @GET("/exists")
        Observable<ResponseData<Integer>> checkFavorite(@Query("item_id") long itemId, @Query("type") String type);

        /**
         * Takes a prebuilt RequestBody, so the JSON text built by updateTags is sent unchanged.
         */
        @Headers("BaseUrl:api-device")
        @POST("tags")
        Observable<ResponseData<Object>> postTags(@Body RequestBody body);

        /**
         * Each list element is one tag, held as a map from string keys to integer values.
         */
        @Headers("BaseUrl:api-device")
        @GET("tagList")
        Observable<ResponseData<List<Map<String, Integer>>>> getTagList();

        @GET("action")
        @Headers("BaseUrl:api-open-news")
        Observable<ResponseData<Object>> postAction(@Query("type") String type, @Query("value") long value,
                                           @Query("event") String event);

        @Headers("BaseUrl:api-open-news")
        @POST("action/post")
        Observable<ResponseData<Object>> postActionRecord(@Body RequestBody body);

        @Headers("BaseUrl:api-jump")
        @POST("share")
        Observable<ResponseData<String>> postShare(@Body ShareReq data);

        @Headers("BaseUrl:api-comment")
        @POST("up")
        Observable<ResponseData<Object>> likeComment(@Body RequestBody body);

        @Headers("BaseUrl:api-comment")
        @GET("one")
        Observable<ResponseData<Comment>> getCommentById(@Query("id") int id);

        @GET("ad2/single_unread?display=video_detail&page=main&fit_type=video_image3&type=video")
        @Headers("BaseUrl:api-jad")
        Observable<ResponseData<VideoAd>> getVideoAd(@Query("type_id") String typeId);

        /**
         * The map is handed to Retrofit's converter as the body, unlike the endpoints that take a
         * hand-built RequestBody.
         */
        @Headers("BaseUrl:api-jad")
        @POST("ad2/read_close")
        Observable<ResponseData<Object>> postAdReadClose(@Body Map<String, String> body);
    }
}
