/*
 * Holds a scan-login answer's status code and message, read and written through getters and
 * setters.
 */
package com.nordevan.lgd.biz.qrcode.bean;

/**
 * Answer of a scan-login call.
 */
public class PostResult {

    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
