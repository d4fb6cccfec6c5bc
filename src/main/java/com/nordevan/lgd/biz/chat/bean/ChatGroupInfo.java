package com.nordevan.lgd.biz.chat.bean;

import com.nordevan.lgd.quan.bean.UserItem;

/**
 * The other side of a private chat: user id, title (nick), icon (avatar), and whether that user is a
 * friend or blocked by the signed-in user, and the user's VIP state.
 */
public class ChatGroupInfo {
    private String uid;
    private String title;
    private String icon;
    private boolean is_friend;
    private boolean is_blocked;
    private UserItem.VipInfo vip_info;

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public UserItem.VipInfo getVip_info() {
        return vip_info;
    }
}
