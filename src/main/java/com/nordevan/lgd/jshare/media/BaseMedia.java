package com.nordevan.lgd.jshare.media;

/** What every shared thing carries for the share log: the id of the item and its source type. */
public class BaseMedia implements IMedia {

    private String id;
    private String source_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }
}
