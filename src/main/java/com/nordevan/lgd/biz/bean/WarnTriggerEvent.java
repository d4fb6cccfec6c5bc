/*
 * Groups the four values describing one triggered alert, all passed at once to the constructor. A
 * setter exists for each field, so the values can still be changed afterwards.
 */
package com.nordevan.lgd.biz.bean;

/**
 * 提醒被触发的bean
 */
public class WarnTriggerEvent {
    /**
     * The fields are package-private, so classes in this package can read or write them without
     * going through the accessors.
     */
    String code;//代码
    float price;//价格
    float iRiseFallPercent;//涨幅比
    float warnValue;//预警的目标值

    public WarnTriggerEvent(String code, float price, float iRiseFallPercent, float warnValue) {
        this.code = code;
        this.price = price;
        this.iRiseFallPercent = iRiseFallPercent;
        this.warnValue = warnValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * The accessor names keep the field's lower-case i, giving getiRiseFallPercent rather than
     * getIRiseFallPercent.
     */
    public float getiRiseFallPercent() {
        return iRiseFallPercent;
    }

    public void setiRiseFallPercent(float iRiseFallPercent) {
        this.iRiseFallPercent = iRiseFallPercent;
    }

    public float getWarnValue() {
        return warnValue;
    }

    public void setWarnValue(float warnValue) {
        this.warnValue = warnValue;
    }
}
