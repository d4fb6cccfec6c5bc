package com.nordevan.lgd.quan.bean;

/**
 * Common head of the community API's answers: status_code (200 is success) and the server's message.
 */
public class Status {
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
}
