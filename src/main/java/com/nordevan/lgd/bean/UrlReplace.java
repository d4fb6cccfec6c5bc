/*
 * Mutable holder that pairs a pattern string with its replacement text; both fields stay null
 * until they are set.
 */
package com.nordevan.lgd.bean;

public class UrlReplace {
    private String regular;
    private String replace;

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }
}
