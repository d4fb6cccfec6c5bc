package com.nordevan.lgd.vsplay.entity;

/**
 * Body of a share request: the shared item's details (meta), its type and the link it opens.
 */
public class ShareReq {
    private Object meta;
    private String type;
    private String redirect;

    public void setMeta(Object meta) {
        this.meta = meta;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
