/*
 * Holds one menu shortcut as plain fields with getters. Only id, name, img and url have setters,
 * so springImg and the two version numbers can only be filled by something that writes fields
 * directly.
 */
package com.nordevan.lgd.bean;

/** A shortcut of the app's menus: name, icons, link, and the lowest app versions that show it. */
public class AppMenu {

    private int id;
    private String name;
    private String img;
    private String springImg;
    private String url;
    /**
     * These are plain ints, so a missing value reads as 0.
     */
    private int version_android;
    private int version_android_comm;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSpringImg() {
        return springImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion_android() {
        return version_android;
    }

    public int getVersion_android_comm() {
        return version_android_comm;
    }

}
