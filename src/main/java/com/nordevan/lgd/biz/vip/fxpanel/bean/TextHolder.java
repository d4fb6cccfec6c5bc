/*
 * Wraps a single string that callers read through getText.
 */
package com.nordevan.lgd.biz.vip.fxpanel.bean;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }
}
