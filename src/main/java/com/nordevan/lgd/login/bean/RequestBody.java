/*
 * A mutable bag that has setters only. Each field stays null until its setter runs, and callers
 * pass in passwords that are already hashed.
 */
package com.nordevan.lgd.login.bean;

/**
 * JSON body of the account calls; only the fields a call sets are sent.
 */
public class RequestBody {

    private String mobile;
    private String password;
    private String old_password;
    private String code;
    private String country_code;
    /**
     * Integer rather than int, so an unset type stays null and is kept apart from 0, which the
     * binding calls use for WeChat.
     */
    private Integer type;
    private String accessToken;
    private String openId;
    private String nick;
    private String avatar;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Takes an int and boxes it, so once the type is set it can't be put back to null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
