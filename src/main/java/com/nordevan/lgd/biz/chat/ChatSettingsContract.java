/*
 * Declares the chat settings screen's view callbacks and presenter operations, which
 * ChatSettingsPresenterImpl implements.
 */
package com.nordevan.lgd.biz.chat;

import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

import io.reactivex.functions.Consumer;

public interface ChatSettingsContract {

    /**
     * Extends ActivityLifecycle, which supplies the bindActivityEvent the presenter uses to tie
     * requests to the screen's lifetime.
     */
    interface ChatSettingsView extends ActivityLifecycle {

        void onFriendDeleted();

        void showBlocked(boolean blocked);

        void showIgnored(boolean status);

    }

    interface ChatSettingsPresenter {

        // 聊天
        void startChat(String channelId, Consumer<ChatStartInfo> callback);

        // 拉黑好友
        void blockUser(int uid, int blockType, Consumer<Object> callback);

        // 屏蔽用户
        void setUserShielded(boolean isBlocked, int uid);

        // 删除好友
        void deleteFriend(int uid);

        void ignoreUser(long uid);

        void checkBlocked(int uid);
    }

}
