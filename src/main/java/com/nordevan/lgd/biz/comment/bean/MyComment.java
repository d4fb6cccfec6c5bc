package com.nordevan.lgd.biz.comment.bean;

import java.util.regex.Pattern;

/**
 * One of the user's own comments: who wrote it, when, its text, and obj, the commented item
 * (a JSON object with at least its id and title).
 */
public class MyComment {
    private long id;
    private String nick;
    private String avatar;
    private String text;
    private long created_at;
    private Object obj;

    public long getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCreated_at() {
        return created_at;
    }

    public Object getObj() {
        return obj;
    }

    /** The text with its HTML tags taken out. */
    public String getFormatText() {
        return text == null ? "" : Pattern.compile("<[^>]*>", Pattern.CASE_INSENSITIVE).matcher(text).replaceAll("");
    }
}
