package com.nordevan.lgd.biz.chat.bean;

import java.util.Collection;
import java.util.TreeSet;

public class ChatTreeSet extends TreeSet<ChatMessage> {

    /**
     * TreeSet finds elements by compareTo, not equals, so this removes the entry with the same
     * create_time and id first.
     */
    @Override
    public boolean add(ChatMessage chatMessage) {
        // 保证替换生效 已实现compareTo
        remove(chatMessage);
        return super.add(chatMessage);
    }

    @Override
    public boolean addAll(Collection<? extends ChatMessage> c) {
        for (ChatMessage chatMessage : c) {
            // 保证替换生效 已实现compareTo
            remove(chatMessage);
        }
        return super.addAll(c);
    }

}
