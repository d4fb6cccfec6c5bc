package com.nordevan.lgd.bean;

/** An item of a tag category. */
public class TagItem {

    private String name;

    public String getName() {
        return name;
    }
}
