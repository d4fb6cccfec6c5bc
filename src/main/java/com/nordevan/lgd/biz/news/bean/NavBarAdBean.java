package com.nordevan.lgd.biz.news.bean;

/**
 * A banner of a news tab: its image, where it leads and whether it is for VIP users (1).
 */
public class NavBarAdBean {
    private String img;
    private String redirect_url;
    private int vip;

    public String getImg() {
        return img;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public int getVip() {
        return vip;
    }
}
