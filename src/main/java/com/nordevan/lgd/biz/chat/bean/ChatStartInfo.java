/*
 * Holds a chat's start data: an id, an is_p value and group info. group_info starts as an empty
 * ChatGroupInfo, so getGroup_info returns non-null until setGroup_info replaces it.
 */
package com.nordevan.lgd.biz.chat.bean;

import java.io.Serializable;

public class ChatStartInfo implements Serializable {
    private int id;
    private int is_p;
    private ChatGroupInfo group_info = new ChatGroupInfo();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_p() {
        return is_p;
    }

    public void setIs_p(int is_p) {
        this.is_p = is_p;
    }

    public ChatGroupInfo getGroup_info() {
        return group_info;
    }

    public void setGroup_info(ChatGroupInfo group_info) {
        this.group_info = group_info;
    }
}
