/*
 * Chat message entity for a multi-type list. It holds the raw fields, the quote and type segment
 * lists, and a styled content value that is filled later through the setters. getItemType picks a
 * right-hand (own) or left-hand row by comparing the sender uid with the logged-in uid stored in
 * SpHelper.
 */
package com.nordevan.lgd.fmtvlive.bean.fm;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.common.util.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatMessage implements MultiItemEntity {
    /**
     * These two values are what getItemType returns as the row's view type.
     */
    public static final int ITEM_LEFT = 0;
    public static final int ITEM_RIGHT = 1;
    private int id;
    private int uid;
    private String message;
    private String imageUrl;
    private String message_type;
    private long time;
    private ChatUser User;
    /**
     * The three lists start empty rather than null, but their setters can replace them with any
     * list, null included.
     */
    private List<ChatQuote> quoteList = new ArrayList<>();
    private List<ChatType.BaseType> quoteTypeList = new ArrayList<>();
    private List<ChatType.BaseType> typeList = new ArrayList<>();

    /**
     * Stays null until setContent is called, because no other code here assigns it.
     */
    private SpannableStringBuilder content;


    public String getMessage_type() {
        return this.message_type;
    }

    public void setMessage_type(final String message_type) {
        this.message_type = message_type;
    }

    public int getId() {
        return this.id;
    }

    public int getUid() {
        return this.uid;
    }

    public ChatUser getUser() {
        return this.User;
    }

    public String getMessage() {
        return this.message;
    }

    public long getTime() {
        return this.time;
    }

    public List<ChatQuote> getQuoteList() {
        return quoteList;
    }

    public void setQuoteList(final List<ChatQuote> quoteList) {
        this.quoteList = quoteList;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public void setContent(final SpannableStringBuilder content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ChatType.BaseType> getQuoteTypeList() {
        return quoteTypeList;
    }

    public void setQuoteTypeList(final List<ChatType.BaseType> quoteTypeList) {
        this.quoteTypeList = quoteTypeList;
    }

    public List<ChatType.BaseType> getTypeList() {
        return typeList;
    }

    public void setTypeList(final List<ChatType.BaseType> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int getItemType() {
        // The stored uid is read on every call. If no uid is stored, the default is -1. For
        // example, a logged-in uid of 42 and a message uid of 42 give ITEM_RIGHT, and 42 against 7
        // gives ITEM_LEFT.
        return getLoginUid() == getUid()? ITEM_RIGHT : ITEM_LEFT;
    }

    private int getLoginUid() {
        return SpHelper.getInstance().getInt("loginUid", -1);
    }
}
