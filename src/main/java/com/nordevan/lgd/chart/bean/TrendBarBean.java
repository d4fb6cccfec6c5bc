package com.nordevan.lgd.chart.bean;

/** One mark of a TrendBar: its position on the bar's scale and the text shown at it. */
public class TrendBarBean {
    private float x;
    private String remake;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }
}
