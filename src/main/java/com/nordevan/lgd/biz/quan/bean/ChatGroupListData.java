package com.nordevan.lgd.biz.quan.bean;

import com.nordevan.lgd.biz.bean.ListData;

/**
 * The signed-in user's private chats (one ChatGroup each).
 */
public class ChatGroupListData extends ListData<ChatGroup> {
}
