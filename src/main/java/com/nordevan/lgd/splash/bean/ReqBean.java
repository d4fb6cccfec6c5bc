package com.nordevan.lgd.splash.bean;

import okhttp3.ResponseBody;

/**
 * One ad file download: the file name, the response body being read and the saved file's path.
 */
public class ReqBean {

    private String fileName;
    /** An open stream, not data: left out when the bean is logged as JSON. */
    private transient ResponseBody body;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ResponseBody getBody() {
        return body;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
