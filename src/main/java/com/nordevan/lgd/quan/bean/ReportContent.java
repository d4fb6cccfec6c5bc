package com.nordevan.lgd.quan.bean;

/**
 * A report as it is sent: the user's text, the reported post and the reason's key.
 */
public class ReportContent {
    private String content;
    private String feed_id;
    private int type;

    public ReportContent(String content, String feed_id, int type) {
        this.content = content;
        this.feed_id = feed_id;
        this.type = type;
    }
}
