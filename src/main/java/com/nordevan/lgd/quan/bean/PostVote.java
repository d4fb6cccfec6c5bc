package com.nordevan.lgd.quan.bean;

import java.util.List;

/**
 * A new vote post as it is sent: title, options, single or multiple choice, end time, topics and quoted
 * symbols.
 */
public class PostVote {
    private String title;
    private List<String> options;
    private int isMultiSelect;
    private String endTime;
    private List<String> channels;
    private List<Symbol> symbols;
    private String device_token;
    private String access_token;
    private int is_friend;

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setIsMultiSelect(int isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public void setSymbols(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public static class Symbol {
        private String symbol;
        private String name;

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
