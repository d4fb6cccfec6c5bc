/*
 * Serializable holder for a floating-window item: a VIP flag, title, image, integer value, symbol
 * alias and a type string. The WARN_VIP and AUDIO constants are the type values that the existing
 * comments tie to alerts and audio. The accessors only read and write fields, with no checks.
 */
package com.nordevan.lgd.net.socket.bean;

import java.io.Serializable;

/**
 * Because the class implements Serializable without a declared serialVersionUID, renaming, adding
 * or retyping fields changes the default serial identity, and earlier serialized instances can no
 * longer be read.
 */
public class FWBean implements Serializable {
    public final static String FLOATWINDOWBEANKEY="float_window_sp_key";
    public final static String WARN_VIP = "1";  //vip警报
    public final static String AUDIO ="2";  //音频
    // 是否是vip标签
    private boolean isVip;
    //标题
    private String title;
    //音频图片
    private String audioImage;

    private int value;

    private String alias_symbol;
    //type字段用来判别是音频还是警报
    private String type;

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean is_vip) {
        this.isVip = is_vip;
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
}
