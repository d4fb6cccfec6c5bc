/*
 * Declares the two halves of the chat screen: a presenter that loads start info, message pages and
 * apply statuses, and a view that displays them. Each load call returns its result through the
 * Consumer passed in, and ChatView adds show methods for the same data. ChatView also takes on the
 * ActivityLifecycle and HttpCallback interfaces, so any view implementation must satisfy both.
 */
package com.nordevan.lgd.biz.chat;

import com.nordevan.lgd.biz.chat.bean.ApplyStatus;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

public interface ChatContract {

    interface ChatPresenter {
        void loadChatStartInfo(String uid, Consumer<ChatStartInfo> onNext);

        void loadChatMessages(String channelId, String minId, String maxId, Consumer<List<ChatMessage>> onNext);

        void sendChatMessage(ChatMessage chatMessage, Consumer<Object> onNext);

        void loadApplyStatuses(String list, Consumer<List<ApplyStatus>> onNext);

        void applyFriendRequest(String uid, String info, String remark);
    }

    interface ChatView extends ActivityLifecycle, HttpCallback {

        void showChatStartInfo(ChatStartInfo chatStartInfo);

        void showChatMessages(List<ChatMessage> messages, String pChannelId, String minId, String maxId);

        void showApplyStatuses(List<ApplyStatus> applyStatuses);
    }
}
