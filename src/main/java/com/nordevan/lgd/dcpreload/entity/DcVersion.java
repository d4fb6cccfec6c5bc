/*
 * Response body of the version request, exposing its url and uid.
 */
package com.nordevan.lgd.dcpreload.entity;

public class DcVersion {
    private String url;
    private String uid;

    public String getUrl() {
        return url;
    }

    public String getUid() {
        return uid;
    }
}
