package com.nordevan.lgd.biz.screenshot;

/**
 * One entry of the screenshot share panel: its id (what a tap does), icon and name.
 */
public class ScreenshotShareItem {

    private int id;
    private int icon;
    private String name;

    public ScreenshotShareItem(int id, int icon, String name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
