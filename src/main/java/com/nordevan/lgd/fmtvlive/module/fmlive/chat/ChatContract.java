/*
 * Declares the contract between a live chat screen and its presenter: the view side renders
 * message lists and a floating ad, and the presenter side covers room selection, connection,
 * older-message paging and sending.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.chat;

import com.nordevan.lgd.fmtvlive.bean.fm.ChatMessage;
import com.nordevan.lgd.view.videoplayer.bean.FloatAd;

import java.util.List;

public interface ChatContract {
    interface ChatView {
        void showMessages(List<ChatMessage> messages);

        void prependMessages(List<ChatMessage> moreMsgs);

        void appendMessage(ChatMessage msg);

        /**
         * The boolean result lets an implementation report whether the ad was accepted, for
         * example refusing a null or already shown ad.
         */
        boolean showFloatAd(FloatAd bean);

        void hideFloatAd();
    }

    interface ChatPresenter {
        void setRoomId(int room_id);

        void connect();

        void disconnect();

        void loadOlderMessages(int lastMsgId);

        void joinRoom(String roomId);

        void sendMessage(String content);
    }
}
