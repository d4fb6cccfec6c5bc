/*
 * Carries an error code, a list of source paths and a crop path, set once in the constructor and
 * exposed read-only through getters; the list is stored as given, not copied.
 */
package com.nordevan.lgd.view.picker.bean;

import java.util.List;

public class MsgEvent {
    private int errCode;
    private List<String> sourcePath;
    private String cropPath;

    public MsgEvent(int errCode, List<String> sourcePath, String cropPath) {
        this.errCode = errCode;
        this.sourcePath = sourcePath;
        this.cropPath = cropPath;
    }

    public int getErrCode() {
        return errCode;
    }

    public List<String> getSourcePath() {
        return sourcePath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
