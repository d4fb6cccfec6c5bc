/*
 * Carries four string values, hashImei, actionType, mobileAppType and type, through plain get/set
 * pairs with no checks.
 */
package com.nordevan.lgd.biz.bean;

/**
 * No field has a default, so an instance made without calling the setters holds four nulls.
 */
public class TenCentBody {

    /**
     * hashImei
     */
    private String hashImei;
    /**
     * actionType
     */
    private String actionType;
    /**
     * mobileAppType
     */
    private String mobileAppType;
    /**
     * type
     */
    private String type;

    /**
     * Returns whatever was last set, or null if setHashImei was never called.
     */
    public String getHashImei() {
        return hashImei;
    }

    public void setHashImei(String hashImei) {
        this.hashImei = hashImei;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getMobileAppType() {
        return mobileAppType;
    }

    public void setMobileAppType(String mobileAppType) {
        this.mobileAppType = mobileAppType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
