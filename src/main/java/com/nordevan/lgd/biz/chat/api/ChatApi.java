/*
 * Declares the chat server's HTTP endpoints as a Retrofit service. They cover friend and block
 * lists, grouped chats, unread counts, chat history, friend applications, starting chats, sending
 * messages, and managing chat groups and relations. Each method returns an RxJava Observable of
 * ResponseData wrapping that endpoint's payload, and each carries the same BaseUrl header naming
 * the chat server. GET endpoints pass their arguments as query parameters. POST endpoints send a
 * map or a request object as the body, serialized by the client's converter.
 */
package com.nordevan.lgd.biz.chat.api;

import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.chat.bean.ApplyStatus;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.biz.chat.bean.SendMessageReq;
import com.nordevan.lgd.biz.chat.bean.UnreadCount;
import com.nordevan.lgd.biz.quan.bean.ChatApply;
import com.nordevan.lgd.biz.quan.bean.ChatFriendListData;
import com.nordevan.lgd.biz.quan.bean.ChatGroupListData;
import com.nordevan.lgd.login.bean.ResultBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A request is made only when the returned Observable is subscribed. Retrofit leaves a null query
 * value out of the URL, so a null minId in getApplyList sends no min_id. sendMessage yields an
 * Integer payload, and blockUser is the only call whose body map holds Object values rather than
 * strings.
 */
public interface ChatApi {

    // 获取好友列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/friends")
    Observable<ResponseData<ChatFriendListData>> getFriendList();

    // 获取屏蔽列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/block_list")
    Observable<ResponseData<List<ResultBean.DataBean>>> getBlockList();

    // 获取分组聊天列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("chat/grouped_chat_list")
    Observable<ResponseData<ChatGroupListData>> getGroupedChatList(@Query("archived") String archived);

    // 申请好友
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/apply_friend")
    Observable<ResponseData<Object>> applyFriend(@Body Map<String, String> map);

    // 获取未读消息总数
    @Headers({"BaseUrl:api-chat-server"})
    @GET("chat/unread_count")
    Observable<ResponseData<UnreadCount>> getUnreadCount();

    // 获取私聊内容
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/chat_detail")
    Observable<ResponseData<List<ChatMessage>>> getChatDetail(@Body Map<String, String> params);

    // 获取申请列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/apply_list")
    Observable<ResponseData<List<ChatApply>>> getApplyList(@Query("min_id") Integer minId);

    // 获取和指定好友关系状态
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/f_apply_status")
    Observable<ResponseData<List<ApplyStatus>>> getFriendApplyStatus(@Query("uid") String uid);

    // 处理好友申请
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/process_apply")
    Observable<ResponseData<Object>> processApply(@Body Map<String, String> params);

    // 接通聊天
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/start_chat")
    Observable<ResponseData<ChatStartInfo>> startChat(@Body Map<String, String> params);

    // 发送消息
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/send_msg")
    Observable<ResponseData<Integer>> sendMessage(@Body SendMessageReq req);

    // 置顶和取消置顶聊天
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/pin_group")
    Observable<ResponseData<Object>> pinGroup(@Body Map<String, String> params);

    // 删除聊天
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/del_group")
    Observable<ResponseData<Object>> deleteGroup(@Body Map<String, String> params);

    // 解除关系
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/break_up")
    Observable<ResponseData<Object>> breakUp(@Body Map<String, String> params);

    // 屏蔽用户
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/block_user")
    Observable<ResponseData<Object>> blockUser(@Body Map<String,Object> map);

}
