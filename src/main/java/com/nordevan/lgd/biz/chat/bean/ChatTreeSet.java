package com.nordevan.lgd.biz.chat.bean;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public class ChatTreeSet extends TreeSet<ChatMessage> {

    /**
     * TreeSet finds elements by compareTo, not equals, so this removes the entry with the same
     * create_time and id first, and then one with the same id and another create_time (the server
     * time of a sent message).
     */
    @Override
    public boolean add(ChatMessage chatMessage) {
        // 保证替换生效 已实现compareTo
        remove(chatMessage);
        removeSameId(chatMessage);
        return super.add(chatMessage);
    }

    @Override
    public boolean addAll(Collection<? extends ChatMessage> c) {
        for (ChatMessage chatMessage : c) {
            // 保证替换生效 已实现compareTo
            remove(chatMessage);
            removeSameId(chatMessage);
        }
        return super.addAll(c);
    }

    private void removeSameId(ChatMessage chatMessage) {
        if (chatMessage.getId() == null) {
            return;
        }
        for (Iterator<ChatMessage> it = iterator(); it.hasNext(); ) {
            if (chatMessage.getId().equals(it.next().getId())) {
                it.remove();
            }
        }
    }

}
