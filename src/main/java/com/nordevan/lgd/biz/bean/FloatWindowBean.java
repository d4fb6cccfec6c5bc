/*
 * A Serializable bean holding floating-window state, with plain getters and setters and no logic.
 * FLOATWINDOWBEANKEY, AUDIO and WARN_VIP are fixed public string constants shared by any code that
 * refers to this bean.
 */
package com.nordevan.lgd.biz.bean;

import java.io.Serializable;

public class FloatWindowBean implements Serializable {

    public static final String FLOATWINDOWBEANKEY = "float_window_sp_key";
    public static final String AUDIO = "2";
    public static final String WARN_VIP = "1";

    private String title;
    private String status;//状态
    private String type;//类型
    private String audioImage;//音频图标
    /**
     * Stored separately from type; its accessors are getsType and setsType, with a lower-case s
     * right after get and set.
     */
    private String sType;//其它类型
    private String alias_symbol;
    /**
     * Read through getIsVip, while the other boolean flags here use is-style getters such as
     * isVipLite and isTrade.
     */
    private boolean isVip;
    private boolean isVipLite;//miniVip
    /**
     * An int, so it reads 0 when never set; the booleans default to false and the strings to null.
     */
    private int value;
    private boolean isTrade;//可以交易
    private boolean isTryListen;//是否试听音频

    /**
     * The setter is setTrade, not setIsTrade, while isVipLite pairs with setIsVipLite, so the
     * setter names do not follow a single pattern.
     */
    public boolean isTrade() {
        return isTrade;
    }

    public void setTrade(boolean trade) {
        isTrade = trade;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String type) {
        this.sType = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getAlias_symbol() {
        return alias_symbol;
    }

    public void setAlias_symbol(String alias_symbol) {
        this.alias_symbol = alias_symbol;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isVipLite() {
        return isVipLite;
    }

    public void setIsVipLite(boolean isVipLite) {
        this.isVipLite = isVipLite;
    }

    public boolean isTryListen() {
        return isTryListen;
    }

    public void setTryListen(boolean tryListen) {
        isTryListen = tryListen;
    }
}
