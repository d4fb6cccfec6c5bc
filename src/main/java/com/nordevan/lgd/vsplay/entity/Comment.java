package com.nordevan.lgd.vsplay.entity;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * A comment on a video, or a reply under one (root_id names the top-level comment, parent_id the one
 * replied to). isgood marks it pinned (1) or featured (2). Comments order pinned first, then featured,
 * then newest first; two comments with the same id are the same comment.
 */
public class Comment implements Serializable, Comparable<Comment> {
    private int id;
    private int item_id;
    private int uid;
    private String nick;
    private String avatar;
    private String text;
    private String created_at;
    private int up;
    private int isgood;
    private int is_vip;
    private int is_elite;
    private int root_id;
    private int parent_id;
    private String parent_nick;
    private CommentListData subs;

    public int getId() {
        return id;
    }

    public int getItem_id() {
        return item_id;
    }

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The text with every <...> tag removed; "" when there is none. */
    public String getFormatText() {
        return text == null ? "" : Pattern.compile("<[^>]*>").matcher(text).replaceAll("");
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public boolean isTop() {
        return isgood == 1;
    }

    public boolean isGreat() {
        return isgood == 2;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_elite() {
        return is_elite;
    }

    public int getRoot_id() {
        return root_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getParent_nick() {
        return parent_nick;
    }

    public CommentListData getSubs() {
        return subs;
    }

    private int rank() {
        return isTop() ? 0 : isGreat() ? 1 : 2;
    }

    @Override
    public int compareTo(Comment o) {
        if (id == o.id) {
            return 0;
        }
        if (rank() != o.rank()) {
            return rank() < o.rank() ? -1 : 1;
        }
        return id > o.id ? -1 : 1;
    }
}
