/*
 * Wraps each chat-related server endpoint in an RxJava Observable. Every method gets a service
 * proxy from the RetrofitClient singleton for the api package's ChatApi interface. It then builds
 * any form map from its arguments and calls exactly one endpoint. Most results are composed
 * through HttpTransformers.handleApiResult with the payload type as its argument. setGroupPinned
 * and unpinGroup use handleApiResultOrEmpty instead, and sendMessage applies no transformer at
 * all. The class holds no state, so its calls need no particular order.
 */
package com.nordevan.lgd.biz.chat;

import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.chat.bean.ApplyStatus;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.biz.chat.bean.SendMessageReq;
import com.nordevan.lgd.biz.chat.bean.UnreadCount;
import com.nordevan.lgd.biz.quan.bean.ChatApply;
import com.nordevan.lgd.biz.quan.bean.ChatFriendListData;
import com.nordevan.lgd.biz.quan.bean.ChatGroupListData;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {
    /**
     * Sends uid as to_uid to startChat and emits the ChatStartInfo for that conversation.
     */
    public Observable<ChatStartInfo> fetchChatStartInfo(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .startChat(map)
                .compose(HttpTransformers.<ChatStartInfo>handleApiResult());
    }

    /**
     * No transformer is composed here, so subscribers receive the whole ResponseData<Integer>
     * wrapper rather than an unwrapped payload.
     */
    public Observable<ResponseData<Integer>> sendMessage(SendMessageReq sendMessageReq) {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .sendMessage(sendMessageReq);
    }

    /**
     * A null argument is left out of the map rather than sent empty. For example,
     * fetchChatMessages("7", null, "120") sends only p_channel_id=7 and max_id=120.
     */
    public Observable<List<ChatMessage>> fetchChatMessages(String channelId, String minId, String maxId) {
        Map<String, String> map = new HashMap<>();
        if (channelId != null) {
            map.put("p_channel_id", channelId);
        }
        if (minId != null) {
            map.put("min_id", minId);
        }
        if (maxId != null) {
            map.put("max_id", maxId);
        }
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getChatDetail(map)
                .compose(HttpTransformers.<List<ChatMessage>>handleApiResult());
    }

    /**
     * Posts to_uid and content, with msg as the content, to the applyFriend endpoint.
     */
    public Observable<Object> sendTextMessage(String uid, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        map.put("content", msg);
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .applyFriend(map)
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * ids is passed through unchanged as one string to getFriendApplyStatus.
     */
    public Observable<List<ApplyStatus>> fetchApplyStatuses(String ids) {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getFriendApplyStatus(ids)
                .compose(HttpTransformers.<List<ApplyStatus>>handleApiResult());
    }

    /**
     * accept is forwarded exactly as given, paired with apply_id, to processApply.
     */
    public Observable<Object> handleFriendApply(String accept, String applyId) {
        Map<String, String> map = new HashMap<>();
        map.put("accept", accept);
        map.put("apply_id", applyId);
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .processApply(map)
                .compose(HttpTransformers.<Object>handleApiResult());
    }


    public Observable<ChatGroupListData> fetchChatGroupList(String type) {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getGroupedChatList(type)
                .compose(HttpTransformers.<ChatGroupListData>handleApiResult());
    }

    /**
     * val is sent as its decimal string, so setGroupPinned("5", 1) sends group_id=5 and pinned=1.
     */
    public Observable<Object> setGroupPinned(String id, int val) {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", id);
        map.put("pinned", String.valueOf(val));
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .pinGroup(map)
                .compose(HttpTransformers.<Object>handleApiResultOrEmpty());
    }

    /**
     * Sends only group_id, and it goes to the deleteGroup endpoint with the same OrEmpty handling
     * as setGroupPinned.
     */
    public Observable<Object> unpinGroup(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", id);

        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .deleteGroup(map)
                .compose(HttpTransformers.<Object>handleApiResultOrEmpty());
    }

    public Observable<ChatFriendListData> fetchFriendList() {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getFriendList()
                .compose(HttpTransformers.<ChatFriendListData>handleApiResult());
    }

    /**
     * A null id leaves the map empty, so breakUp is called without to_uid. Otherwise an id of 42
     * is sent as the string "42".
     */
    public Observable<Object> removeFriend(Integer id) {
        Map<String, String> map = new HashMap<>();
        if (id != null) {
            map.put("to_uid", id + "");
        }

        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .breakUp(map)
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * id goes straight to getApplyList with no null check.
     */
    public Observable<List<ChatApply>> fetchFriendApplies(Integer id) {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getApplyList(id)
                .compose(HttpTransformers.<List<ChatApply>>handleApiResult());
    }

    public Observable<Object> setUserBlocked(Integer uid, int block) {
        // This map holds Object values, so uid and block reach blockUser as Integer values rather
        // than strings.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("block", block);

        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .blockUser(map)
                .compose(HttpTransformers.<Object>handleApiResult());
    }

    /**
     * Reads the getBlockList endpoint and emits its list of ResultBean.DataBean entries.
     */
    public Observable<List<ResultBean.DataBean>> fetchUnreadList() {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getBlockList()
                .compose(HttpTransformers.<List<ResultBean.DataBean>>handleApiResult());
    }

    public Observable<UnreadCount> fetchUnreadCount() {
        return RetrofitClient.getInstance()
                .create(com.nordevan.lgd.biz.chat.api.ChatApi.class)
                .getUnreadCount()
                .compose(HttpTransformers.<UnreadCount>handleApiResult());
    }
}
