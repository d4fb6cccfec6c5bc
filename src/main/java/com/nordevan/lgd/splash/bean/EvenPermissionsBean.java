package com.nordevan.lgd.splash.bean;

/**
 * EventBus event of the permission tips dialog: ok is true when the user agreed.
 */
public class EvenPermissionsBean {

    private final boolean ok;

    public EvenPermissionsBean(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
