/*
 * Event object that carries a show flag and a noIntercept flag. The one-argument constructor
 * leaves noIntercept false.
 */
package com.nordevan.lgd.biz.flash.bean;

public class FlashMenuEvent {

    private boolean isShow;
    private boolean noIntercept;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public FlashMenuEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isNoIntercept() {
        return noIntercept;
    }

    public void setNoIntercept(boolean noIntercept) {
        this.noIntercept = noIntercept;
    }

    public FlashMenuEvent(boolean isShow,boolean noIntercept) {
        this.isShow = isShow;
        this.noIntercept = noIntercept;
    }
}
