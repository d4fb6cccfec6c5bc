package com.nordevan.lgd.fmtvlive.bean.fm;

import java.io.Serializable;

/**
 * A book of the FM column: its chapters are loaded by id; face is the cover's asset name.
 */
public class FmBook implements Serializable {
    private int id;
    private String bname;
    private String author;
    private String anchor;
    private String face;
    private String description;
    private String createTime;
    private String typeName;

    public int getId() {
        return id;
    }

    public String getBname() {
        return bname;
    }

    public String getAuthor() {
        return author;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getFace() {
        return face;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
