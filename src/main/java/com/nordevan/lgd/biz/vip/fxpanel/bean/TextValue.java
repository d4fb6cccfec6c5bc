/*
 * Carries one string in a public field, set by the constructor.
 */
package com.nordevan.lgd.biz.vip.fxpanel.bean;

public class TextValue {
    public String value;

    public TextValue(String v) {
        this.value = v;
    }
}
