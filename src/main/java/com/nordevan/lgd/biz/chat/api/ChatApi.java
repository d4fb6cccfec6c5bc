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

import io.reactivex.p;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatApi {

    // 获取好友列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/friends")
    p<ResponseData<ChatFriendListData>> getFriendList();

    // 获取屏蔽列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/block_list")
    p<ResponseData<List<ResultBean.DataBean>>> getBlockList();

    // 获取分组聊天列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("chat/grouped_chat_list")
    p<ResponseData<ChatGroupListData>> getGroupedChatList(@Query("archived") String archived);

    // 申请好友
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/apply_friend")
    p<ResponseData<Object>> applyFriend(@Body Map<String, String> map);

    // 获取未读消息总数
    @Headers({"BaseUrl:api-chat-server"})
    @GET("chat/unread_count")
    p<ResponseData<UnreadCount>> getUnreadCount();

    // 获取私聊内容
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/chat_detail")
    p<ResponseData<List<ChatMessage>>> getChatDetail(@Body Map<String, String> params);

    // 获取申请列表
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/apply_list")
    p<ResponseData<List<ChatApply>>> getApplyList(@Query("min_id") Integer minId);

    // 获取和指定好友关系状态
    @Headers({"BaseUrl:api-chat-server"})
    @GET("user/f_apply_status")
    p<ResponseData<List<ApplyStatus>>> getFriendApplyStatus(@Query("uid") String uid);

    // 处理好友申请
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/process_apply")
    p<ResponseData<Object>> processApply(@Body Map<String, String> params);

    // 接通聊天
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/start_chat")
    p<ResponseData<ChatStartInfo>> startChat(@Body Map<String, String> params);

    // 发送消息
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/send_msg")
    p<ResponseData<Integer>> sendMessage(@Body SendMessageReq req);

    // 置顶和取消置顶聊天
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/pin_group")
    p<ResponseData<Object>> pinGroup(@Body Map<String, String> params);

    // 删除聊天
    @Headers({"BaseUrl:api-chat-server"})
    @POST("chat/del_group")
    p<ResponseData<Object>> deleteGroup(@Body Map<String, String> params);

    // 解除关系
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/break_up")
    p<ResponseData<Object>> breakUp(@Body Map<String, String> params);

    // 屏蔽用户
    @Headers({"BaseUrl:api-chat-server"})
    @POST("user/block_user")
    p<ResponseData<Object>> blockUser(@Body Map<String,Object> map);

}
