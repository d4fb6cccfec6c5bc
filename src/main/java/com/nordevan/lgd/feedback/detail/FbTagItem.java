/*
 * Holds one feedback tag: a display label and its integer id.
 */
package com.nordevan.lgd.feedback.detail;

public class FbTagItem {

    private String label;
    private int id;

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }
}
