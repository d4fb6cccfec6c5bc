/*
 * Holds one set of chart price levels: three resistance values, a pivot, three support values, a
 * last value and a detail string. Each is a plain field with a getter and setter, so the float
 * fields read 0 and detail reads null until set, and nothing checks that the levels are ordered
 * around the pivot.
 */
package com.nordevan.lgd.kline.bean;

public class ChartLevel {

    private float resistance1;
    private float last;
    private float pivot;
    private float support1;
    private float support2;
    private float support3;
    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public float getResistance3(){
        return resistance3;
    }

    public void setResistance3(float resistance3){
        this.resistance3 = resistance3;
    }

    /**
     * Declared after its accessors, like resistance2 below; Java lets fields be used anywhere in
     * the class, so the position has no effect.
     */
    private float resistance3;

    public float getResistance2(){
        return resistance2;
    }

    public void setResistance2(float resistance2){
        this.resistance2 = resistance2;
    }

    private float resistance2;

    public float getResistance1(){
        return resistance1;
    }

    public void setResistance1(float resistance1){
        this.resistance1 = resistance1;
    }

    public float getLast(){
        return last;
    }

    public void setLast(float last){
        this.last = last;
    }

    public float getPivot(){
        return pivot;
    }

    public void setPivot(float pivot){
        this.pivot = pivot;
    }

    public float getSupport1(){
        return support1;
    }

    public void setSupport1(float support1){
        this.support1 = support1;
    }

    public float getSupport2(){
        return support2;
    }

    public void setSupport2(float support2){
        this.support2 = support2;
    }

    public float getSupport3(){
        return support3;
    }

    public void setSupport3(float support3){
        this.support3 = support3;
    }

}
