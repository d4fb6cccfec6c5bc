/*
 * Carries one pushed message, with a getter and a setter for each field. The two flags are ints
 * rather than booleans, so callers compare them with numbers.
 */
package com.nordevan.lgd.biz.message.bean;

/**
 * A message the message socket pushes: shown at once when it is global and not silent.
 */
public class PushMsg {
    private String id;
    private String category;
    private String title;
    private String content;
    /**
     * An int flag: when the message leaves it out it stays 0, the same value as an explicit "no".
     */
    private int is_global;
    /**
     * An int flag like is_global; it defaults to 0 when absent.
     */
    private int silent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_global() {
        return is_global;
    }

    public void setIs_global(int is_global) {
        this.is_global = is_global;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }
}
