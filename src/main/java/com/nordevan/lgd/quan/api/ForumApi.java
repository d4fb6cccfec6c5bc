/*
 * Retrofit service interface for the forum backend: each method maps to one HTTP request and
 * returns an RxJava Observable of the parsed response. All methods but hasBlocked take the full
 * request address through @Url, which replaces the base URL, and choose the operation with an
 * action query parameter. Paging goes through max_id with limit, or page, as query values. POST
 * bodies are a typed bean or a Map of fields, serialized by the converter the Retrofit instance is
 * built with.
 */
package com.nordevan.lgd.quan.api;

import com.nordevan.lgd.quan.bean.BlockList;
import com.nordevan.lgd.quan.bean.ChannelCommendList;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedShow;
import com.nordevan.lgd.quan.bean.FollowFans;
import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.HotTags;
import com.nordevan.lgd.quan.bean.IgnoredStatus;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.MyInfo;
import com.nordevan.lgd.quan.bean.OfficialList;
import com.nordevan.lgd.quan.bean.PostComment;
import com.nordevan.lgd.quan.bean.PostFeed;
import com.nordevan.lgd.quan.bean.PostVote;
import com.nordevan.lgd.quan.bean.ReportContent;
import com.nordevan.lgd.quan.bean.ResponseData;
import com.nordevan.lgd.quan.bean.SearchList;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.TakeVote;
import com.nordevan.lgd.quan.bean.UploadImage;
import com.nordevan.lgd.quan.bean.UserCommendList;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.bean.UserSettings;
import com.nordevan.lgd.quan.message.bean.MyReplyMsgList;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ForumApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null max_id or sid drops
     * from the URL, while the int limit is always sent.
     */
    @GET
    Observable<Feed> getFeeds(@Url String u, @Query("limit") int i, @Query("max_id") String a, @Query("sid") String sid);

    @GET
    Observable<Channels> getChannels(@Url String u, @Query("action") String a);

    /**
     * comment and trade are ints and so always appear in the query, while String values passed as
     * null are left out.
     */
    @GET
    Observable<Feed> getActionFeeds(@Url String u, @Query("action") String a, @Query("comment") int c, @Query("max_id") String mi, @Query("limit") int l, @Query("trade") int t, @Query("id") String i, @Query("sid") String sid);

    /**
     * id is a long here, unlike the String ids elsewhere, and the result comes wrapped in
     * ResponseData.
     */
    @GET
    Observable<ResponseData<IgnoredStatus>> getIgnoredStatus(@Url String u, @Query("action") String a, @Query("id") long i, @Query("sid") String sid);

    @GET
    Observable<ChannelInfo> getChannelInfo(@Url String u, @Query("action") String a, @Query("id") String id);

    /**
     * Parameter names differ from their query keys: i fills sid and id fills page.
     */
    @GET
    Observable<BlockList> getBlockList(@Url String u, @Query("action") String a, @Query("sid") String i, @Query("page") int id);

    @GET
    Observable<SearchList> searchList(@Url String u, @Query("action") String a, @Query("key") String k, @Query("limit") int l, @Query("page") int p);

    @GET
    Observable<FollowFans> getFollowFans(@Url String u, @Query("action") String a, @Query("id") String i, @Query("page") int p, @Query("limit") int l, @Query("max_id") String mi, @Query("sid") String s);

    @GET
    Observable<Comment> getComments(@Url String u, @Query("action") String a, @Query("max_id") String mi, @Query("limit") int l, @Query("id") String s);

    /**
     * The PostVote bean travels as the body while action and sid stay in the query string;
     * takeVote below works the same way with TakeVote.
     */
    @POST
    Observable<Status> votePost(@Url String u, @Query("action") String a, @Query("sid") String s, @Body PostVote p);

    @POST
    Observable<Status> takeVote(@Url String u, @Query("action") String a, @Query("sid") String s, @Body TakeVote v);

    @GET
    Observable<HasFollow> hasFollow(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String s);

    @GET
    Observable<ResponseData<List<Feed.DataBean>>> getSymbolFeeds(@Url String u, @Query("action") String a, @Query("symbol") String i, @Query("max_id") String mi, @Query("limit") int l);

    /**
     * needMax is a boxed Integer so a caller can pass null to leave it out of the query.
     */
    @GET
    Observable<Comment> getItemComments(@Url String u, @Query("action") String a, @Query("item_id") String i, @Query("max_id") String mi, @Query("limit") int l, @Query("needMax") Integer nm);

    @POST
    Observable<Status> reportContent(@Url String u, @Query("action") String a, @Query("id") String c, @Query("sid") String sid, @Body ReportContent content);

    /**
     * Image data and any other fields go as Map entries in the body; action and sid stay in the
     * query.
     */
    @POST
    Observable<UploadImage> uploadImage(@Url String u, @Query("action") String a, @Query("sid") String s, @Body Map<String, Object> i);

    @POST
    Observable<ResponseData<Object>> postForm(@Url String u, @Query("action") String a, @Query("sid") String s, @Body Map<String, Object> form);

    @GET
    Observable<HotTags> getHotTags(@Url String u, @Query("action") String a);

    @GET
    Observable<UserCounter> getUserCounter(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String sid);

    /**
     * Same query keys and return type as getFollowFans, so the URL and action alone decide which
     * list comes back.
     */
    @GET
    Observable<FollowFans> getFans(@Url String u, @Query("action") String a, @Query("id") String i, @Query("page") int p, @Query("limit") int l, @Query("max_id") String maxId, @Query("sid") String sid);

    @GET
    Observable<Feed> getRelatedFeeds(@Url String u, @Query("action") String a, @Query("max_id") String m, @Query("limit") int l, @Query("id") String id);

    /**
     * Like sendAction, cancelAction and toggleAction, this POST has no body and sends every value
     * in the query string; the four share one signature, so only the URL and action set the
     * effect.
     */
    @POST
    Observable<Status> postAction(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String sid);

    @POST
    Observable<Status> submitMap(@Url String u, @Query("action") String a, @Query("sid") String s, @Body Map<String, Object> i);

    @GET
    Observable<OfficialList> getOfficialList(@Url String u, @Query("action") String a);

    @GET
    Observable<Medal> getMedal(@Url String u, @Query("action") String a, @Query("id") String i);

    @GET
    Observable<MyReplyMsgList> getMyReplies(@Url String u, @Query("action") String a, @Query("max_id") String maxId, @Query("limit") int limit, @Query("sid") String sid);


    @POST
    Observable<Status> sendAction(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String sid);

    @POST
    Observable<PostComment> postComment(@Url String u, @Query("action") String a, @Query("sid") String s, @Body Map<String, Object> params);

    @GET
    Observable<ResponseData<UserSettings>> getUserSettings(@Url String u, @Query("action") String a, @Query("sid") String sid);

    @GET
    Observable<MyInfo> getMyInfo(@Url String url, @Query("action") String a, @Query("sid") String sid);

    @POST
    Observable<Status> cancelAction(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String sid);

    @POST
    Observable<PostFeed> postFeed(@Url String u, @Query("action") String a, @Query("sid") String s, @Body Map<String, Object> i);

    @GET
    Observable<ChannelCommendList> getChannelCommend(@Url String u, @Query("action") String a, @Query("id") String i);

    @POST
    Observable<Status> toggleAction(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String sid);

    @GET
    Observable<ChannelCommendList> getChannelRecommendations(@Url String u, @Query("action") String a, @Query("id") String id);

    @GET
    Observable<FeedShow> getFeedShow(@Url String u, @Query("action") String a, @Query("id") String i, @Query("sid") String sid);

    @GET
    Observable<UserCommendList> getUserRecommend(@Url String u, @Query("action") String a, @Query("id") String i);

    /**
     * fetchStatusDetail and fetchStatusSummary below take the same values in the same order, so
     * the URL and action choose what each returns.
     */
    @GET
    Observable<Status> fetchStatus(@Url String u, @Query("action") String a, @Query("sid") String s, @Query("id") String i);

    /**
     * The path here is fixed and relative, so Retrofit resolves it against its base URL, and a
     * BaseUrl header of api-chat-server is added.
     */
    @GET("user/has_blocked")
    @Headers("BaseUrl:api-chat-server")
    Observable<ResponseData<Boolean>> hasBlocked(@Query("uid") String uid);

    /**
     * Only action and max_id are sent; there is no limit or sid.
     */
    @GET
    Observable<ResponseData<List<Feed.DataBean>>> getFeedPage(@Url String u, @Query("action") String a, @Query("max_id") String maxId);

    @GET
    Observable<Status> fetchStatusDetail(@Url String u, @Query("action") String a, @Query("sid") String sid, @Query("id") String id);

    @GET
    Observable<Status> fetchStatusSummary(@Url String u, @Query("action") String a, @Query("sid") String sid, @Query("id") String id);

}
