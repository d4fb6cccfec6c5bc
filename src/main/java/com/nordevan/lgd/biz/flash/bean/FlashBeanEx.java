/*
 * Serializable holder that pairs a FlashBean with an advertLoc string. Serializing it also needs
 * the FlashBean instance to be serializable, or Java serialization throws
 * NotSerializableException.
 */
package com.nordevan.lgd.biz.flash.bean;

import com.nordevan.lgd.bean.FlashBean;

import java.io.Serializable;

public class FlashBeanEx implements Serializable {

    private FlashBean flashBean;

    private String advertLoc;

    public FlashBean getFlashBean() {
        return flashBean;
    }

    public void setFlashBean(FlashBean flashBean) {
        this.flashBean = flashBean;
    }

    public String getAdvertLoc() {
        return advertLoc;
    }

    public void setAdvertLoc(String advertLoc) {
        this.advertLoc = advertLoc;
    }
}
