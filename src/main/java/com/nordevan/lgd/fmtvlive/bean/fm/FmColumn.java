package com.nordevan.lgd.fmtvlive.bean.fm;

import java.io.Serializable;

/**
 * A tab of the FM screen: its type code loads its items, programaType 2 marks a book column,
 * face is the cover's asset name.
 */
public class FmColumn implements Serializable {
    private String type;
    private int id;
    private String name;
    private int programaType;
    private int sort;
    private String face;

    public FmColumn(String type, int id, String name, int programaType, int sort, String face) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.programaType = programaType;
        this.sort = sort;
        this.face = face;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getProgramaType() {
        return programaType;
    }

    public String getFace() {
        return face;
    }
}
