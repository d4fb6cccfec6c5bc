/*
 * Keeps chat messages sorted by create_time and then id, and before each insert it replaces any
 * stored message that has the same id.
 */
package com.nordevan.lgd.biz.chat.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * UI时间排序
 */ 
public class ChatList extends ArrayList<ChatMessage> {
    @Override
    public boolean add(ChatMessage chatMessage) {
        // Messages with a null id or an id of -1 are never replaced, so adding one of them twice
        // keeps both copies.
        removeValidMessage(chatMessage);
        boolean result = super.add(chatMessage);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends ChatMessage> c) {
        for (ChatMessage chatMessage : c) {
            removeValidMessage(chatMessage);
        }
        boolean result = super.addAll(c);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends ChatMessage> c) {
        for (ChatMessage chatMessage : c) {
            removeValidMessage(chatMessage);
        }
        // The removals above can shrink the list below index. The clamp stops super.addAll from
        // throwing, and the sort that follows discards the position anyway.
        boolean result = super.addAll(Math.min(index, size()), c);
        Collections.sort(this);
        return result;
    }

    public void removeValidMessage(ChatMessage chatMessage) {
        if (chatMessage != null && chatMessage.getId() != null && chatMessage.getId() != -1) {
            remove(chatMessage);
        }
    }

    public List<ChatMessage> toList() {
        return this;
    }

}
