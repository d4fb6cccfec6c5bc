package com.nordevan.lgd.splash.bean;

/**
 * EventBus event of the privacy dialog: ok is true when the user agreed to the privacy terms.
 */
public class PrivacyBean {

    private final boolean ok;

    public PrivacyBean(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
