package com.nordevan.lgd.bean;

/** A tab of a page's navigation bar. */
public class NavMenu {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
