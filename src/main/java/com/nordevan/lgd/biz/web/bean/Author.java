/*
 * Plain data holder with a getter and setter per field and no checks. Until set, id is 0 and the
 * text fields are null.
 */
package com.nordevan.lgd.biz.web.bean;

/**
 * An author a page asks to open: id, avatar, nickname and introduction.
 */
public class Author {
    /**
     * A long, so ids beyond the int range fit; an unset id reads as 0, the same as an id of 0.
     */
    private long id;
    private String avatar;
    private String nick;
    private String intro;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
