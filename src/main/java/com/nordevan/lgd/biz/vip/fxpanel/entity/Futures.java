/*
 * Serializable bean of string fields, two string lists and int fields, each with a getter and
 * setter and no other logic. Defaults matter to callers: alias_symbol and comex_symbol start as
 * empty strings, tag_ids and flash_tag_ids as empty lists, show_order at 1 and the other ints at
 * 0, while symbol, name, syno_words and bg_image start null.
 */
package com.nordevan.lgd.biz.vip.fxpanel.entity;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Futures implements Serializable {
    private String symbol;
    private String name;
    private String alias_symbol = "";

    public String getAlias_symbol() {
        return alias_symbol;
    }

    public void setAlias_symbol(String alias_symbol) {
        this.alias_symbol = alias_symbol;
    }

    private int show_emotion;
    private String syno_words;
    /**
     * The list setters store the caller's list itself rather than copying into the existing one,
     * so later changes to that list show through here.
     */
    private List<String> tag_ids = new ArrayList<>();

    private String bg_image;

    private int show_comex;
    private String comex_symbol = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShow_emotion() {
        return show_emotion;
    }

    public void setShow_emotion(int show_emotion) {
        this.show_emotion = show_emotion;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSyno_words() {
        return syno_words;
    }

    public void setSyno_words(String syno_words) {
        this.syno_words = syno_words;
    }

    public List<String> getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(List<String> tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public int getShow_comex() {
        return show_comex;
    }

    public void setShow_comex(int show_comex) {
        this.show_comex = show_comex;
    }

    public String getComex_symbol() {
        return comex_symbol;
    }

    public void setComex_symbol(String comex_symbol) {
        this.comex_symbol = comex_symbol;
    }

    private int show_firm_bargain;

    public int getShow_firm_bargain() {
        return show_firm_bargain;
    }

    public void setShow_firm_bargain(int show_firm_bargain) {
        this.show_firm_bargain = show_firm_bargain;
    }

    private List<String> flash_tag_ids = new ArrayList<>();

    public List<String> getFlash_tag_ids() {
        return flash_tag_ids;
    }

    public void setFlash_tag_ids(List<String> flash_tag_ids) {
        this.flash_tag_ids = flash_tag_ids;
    }

    private int show_order = 1;

    public int getShow_order() {
        return show_order;
    }

    public void setShow_order(int value) {
        this.show_order = value;
    }
}
