/*
 * Holds an investment item's author: id, nickname, introduction and avatar. Each is a String with
 * a getter and no setter, and is null when absent.
 */
package com.nordevan.lgd.biz.news.bean;

/**
 * The author of an investment item.
 */
public class InvestmentAuthor {
    private String id;
    private String nick;
    private String intro;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar() {
        return avatar;
    }
}
