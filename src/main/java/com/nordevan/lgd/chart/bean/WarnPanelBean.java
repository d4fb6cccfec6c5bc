package com.nordevan.lgd.chart.bean;

/** One band of a WarnPanelChart: where it ends on the dial's scale, its label and its gradient colours. */
public class WarnPanelBean {
    private float x;
    private String remark;
    private int[] color;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int[] getColor() {
        return color;
    }

    public void setColor(int[] color) {
        this.color = color;
    }
}
